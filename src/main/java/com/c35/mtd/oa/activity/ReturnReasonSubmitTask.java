/*
 * Sends the affair back to an earlier step on a background thread. The reason text,
 * ReturnResonActivity.stepItems and the step chosen in stepSpinner go to ServerApi.sendBackStep
 * for the static taskId. The result handling mirrors the refusal task, toasting the message and
 * always finishing.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairStep;
import com.c35.mtd.oa.entity.BackStepResult;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.ToastUtil;

final class ReturnReasonSubmitTask extends AsyncTask {
    final ReturnResonActivity activity;

    ReturnReasonSubmitTask(ReturnResonActivity returnresonactivity) {
        super();
        activity = returnresonactivity;
    }

    protected final Object doInBackground(Object... obj) {
        String s = activity.reasonEdit.getText().toString();
        String s1 = "";
        // The chosen step's id is sent as a decimal string; with no steps or no selection an empty
        // string is sent.
        if (ReturnResonActivity.stepList.size() > 0 && activity.stepSpinner.getSelectedItemPosition() != -1) {
            long l = ((AffairStep)ReturnResonActivity.stepList.get(activity.stepSpinner.getSelectedItemPosition())).stepId;
            s1 = Long.toString(l);
        }
        return ServerApi.getInstance(activity).sendBackStep(ReturnResonActivity.taskId, s, ReturnResonActivity.stepItems, s1);
    }

    protected final void onPostExecute(Object obj) {
    	BackStepResult backstepresult = (BackStepResult)obj;
        if (backstepresult != null && backstepresult.isSuccess()) {
            activity.setResult(Activity.RESULT_OK);
            // On success the affair is refetched only when stepIndex is 0, while the two message
            // branches below refetch regardless.
            if (ReturnResonActivity.stepIndex == 0)
                activity.startAffairFetch(ReturnResonActivity.instanceId);
            AffairDatabaseHelper.resetRecallFlags(ReturnResonActivity.instanceId);
            activity.updateWidget();
            activity.notifyServerPush();
        }
        if (backstepresult != null && !CommonUtils.isBlank(backstepresult.message)) {
        	String errorMsg = backstepresult.message;
			// Known texts are mapped to local strings: "操作成功" to operate_success and any message
			// containing "已被办理" to affair_done, both setting RESULT_OK and refreshing.
			if("操作成功".equals(backstepresult.message)){
				activity.setResult(Activity.RESULT_OK);
				errorMsg = activity.getString(R.string.operate_success);
				activity.startAffairFetch(ReturnResonActivity.instanceId);
				activity.notifyServerPush();
				activity.updateWidget();
			}
			if(backstepresult.message != null && backstepresult.message.indexOf("已被办理") >= 0){
				activity.setResult(Activity.RESULT_OK);
				errorMsg = activity.getString(R.string.affair_done);
				activity.startAffairFetch(ReturnResonActivity.instanceId);
				activity.notifyServerPush();
				activity.updateWidget();
			}
			ToastUtil.showToast(errorMsg);
        }
        // Here the dialog is cancelled after the toast, just before finishing.
        activity.loadingDialog.cancel();
        activity.finish();
    }

    protected final void onPreExecute() {
        activity.loadingDialog.show();
    }
}
