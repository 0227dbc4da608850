/*
 * Sends the affair back to an earlier step. doInBackground posts the rollback text, the collected
 * field values and the id of the step chosen in stepsSpinner, and onPostExecute reacts to the
 * BackStepResult. Dialog 2 is shown, and all result handling happens, only when infoView.context
 * is an AffairDetailActivity.
 */
package com.c35.mtd.oa.widget;

import android.app.Activity;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairStep;
import com.c35.mtd.oa.entity.BackStepResult;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.ToastUtil;

final class AffairSaveTask extends AsyncTask<Object, Integer, Object> {
    final AffairInfoView infoView;

    AffairSaveTask(AffairInfoView infoView) {
        this.infoView = infoView;
    }

    /**
     * Not shown when the activity is finishing; onPostExecute removes the same dialog id.
     */
    protected void onPreExecute() {
        if ((infoView.context instanceof AffairDetailActivity)) {
            AffairDetailActivity activity = (AffairDetailActivity) infoView.context;
            if (!activity.isFinishing())
                activity.showDialog(2);
        }
    }

    protected void onPostExecute(Object ret) {
        BackStepResult retinfo = (BackStepResult) ret;
        if ((infoView.context instanceof AffairDetailActivity)) {
            AffairDetailActivity activity = (AffairDetailActivity) infoView.context;
            if ((retinfo != null) && (retinfo.isSuccess())) {
                activity.setResult(Activity.RESULT_OK);
                activity.onAffairProcessed();
                // On plain success, only view mode 0 reloads the affair; the two message cases
                // below reload in every mode.
                if (infoView.viewMode == 0) {
                    infoView.fetchAffair(infoView.affair.taskId);
                }
                AffairDatabaseHelper.resetRecallFlags(infoView.affair.taskId);
                infoView.sendWidgetUpdate();
                infoView.sendFreshBroadcast();
            }

            // The raw server message is shown unless it equals the first literal or contains the
            // substring tested second. Each of those switches to a string resource and reloads the
            // affair.
            if ((retinfo != null) && (!CommonUtils.isBlank(retinfo.message))) {
                String tip = retinfo.message;
                if ("操作成功".equals(retinfo.message)) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.onAffairProcessed();
                    tip = infoView.context.getString(R.string.operate_success);

                    infoView.fetchAffair(infoView.affair.taskId);
                    infoView.sendFreshBroadcast();
                    infoView.sendWidgetUpdate();
                }
                if ((retinfo.message != null)
                        && (retinfo.message.indexOf("已被办理") >= 0)) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.onAffairProcessed();
                    tip = infoView.context.getString(R.string.affair_done);

                    infoView.fetchAffair(infoView.affair.taskId);
                    infoView.sendFreshBroadcast();
                    infoView.sendWidgetUpdate();
                }
                ToastUtil.showToast(tip);
            }
            activity.removeDialog(2);
        }
    }

    protected Object doInBackground(Object[] params) {
        String message = infoView.rollbackInput.getText().toString().trim();
        ServerApi api = ServerApi.getInstance(infoView.context);
        // Sent as an empty string when no step is chosen.
        String selectedStepId = "";

        // The spinner position indexes the static AffairInfoView.selectableNodes list, so both
        // must list steps in the same order. Example: position 1 picks the second node, and a
        // stepId of 42 is sent as "42".
        if ((AffairInfoView.selectableNodes.size() > 0)
                && (infoView.stepsSpinner.getSelectedItemPosition() != -1)) {
            AffairStep step = (AffairStep) AffairInfoView.selectableNodes.get(infoView.stepsSpinner
                    .getSelectedItemPosition());
            selectedStepId = Long.toString(step.stepId);
        }

        BackStepResult result = api.sendBackStep(infoView.affair.affairId,
                message, infoView.collectFieldValues(), selectedStepId);
        return result;
    }
}
