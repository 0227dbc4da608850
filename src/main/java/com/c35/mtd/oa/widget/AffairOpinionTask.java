/*
 * Sends the text of infoView.refuseInput to the server as an opinion on the affair, with an empty
 * attachment list, while a progress dialog is shown. On success, onPostExecute sets the activity
 * result to OK, reloads the affair, resets its recall flags and sends refresh and widget
 * broadcasts. It then shows a toast built from the server's message.
 */
package com.c35.mtd.oa.widget;

import android.app.Activity;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.ApproveResult2;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;

final class AffairOpinionTask extends AsyncTask<Object, Integer, Object> {
    final AffairInfoView infoView;

    AffairOpinionTask(AffairInfoView infoView) {
        this.infoView = infoView;
    }

    /**
     * Dialog id 2 is the same id that onPostExecute removes; it is not shown when the activity is
     * already finishing.
     */
    protected void onPreExecute() {
        if ((infoView.context instanceof AffairDetailActivity)) {
            AffairDetailActivity activity = (AffairDetailActivity) infoView.context;
            if (!activity.isFinishing())
                activity.showDialog(2);
        }
    }

    /**
     * The progress dialog is only shown and removed when the context is an AffairDetailActivity.
     */
    protected void onPostExecute(Object ret) {
        // A null result skips both blocks below, so only the dialog is removed.
        ApproveResult2 retinfo = (ApproveResult2) ret;
        if ((infoView.context instanceof AffairDetailActivity)) {
            AffairDetailActivity activity = (AffairDetailActivity) infoView.context;
            if ((retinfo != null) && (retinfo.isSuccess())) {
                activity.setResult(Activity.RESULT_OK);
                activity.onAffairProcessed();
                infoView.fetchAffair(infoView.affair.taskId);
                AffairDatabaseHelper.resetRecallFlags(infoView.affair.taskId);
                infoView.sendWidgetUpdate();
                infoView.sendFreshBroadcast();
            }
            // The server message is shown as it is unless it matches one of the two literals
            // tested below. Those cases substitute a string resource and repeat the reload and
            // broadcast steps, which have already run above when isSuccess is true.
            if ((retinfo != null) && (!CommonUtils.isBlank(retinfo.message))) {
                String tip = retinfo.message;
                if ("操作成功".equals(retinfo.message)) {
                    tip = infoView.context
                            .getString(R.string.operate_success);

                    activity.setResult(Activity.RESULT_OK);
                    activity.onAffairProcessed();

                    infoView.fetchAffair(infoView.affair.taskId);
                    infoView.sendFreshBroadcast();
                    infoView.sendWidgetUpdate();
                }
                // indexOf >= 0 matches the phrase anywhere, also at the very start.
                if ((retinfo.message != null)
                        && (retinfo.message.indexOf("已被办理") >= 0)) {
                    tip = infoView.context.getString(R.string.affair_done);
                    activity.setResult(Activity.RESULT_OK);
                    activity.onAffairProcessed();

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
        // Reads the input on the background thread; the trimmed text is the opinion, and an empty
        // list is passed for attachments.
        String message = infoView.refuseInput.getText().toString().trim();
        ArrayList attachments = new ArrayList();

        ServerApi api = ServerApi.getInstance(infoView.context);
        ApproveResult2 result = api.saveOpinion(infoView.affair.affairId, message,
                attachments);
        return result;
    }
}
