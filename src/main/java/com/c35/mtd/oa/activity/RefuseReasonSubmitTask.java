/*
 * Submits a refusal opinion on a background thread while loadingDialog is shown. The reason text
 * plus one labeled value per refusal form item goes to ServerApi.saveOpinion for
 * RefuseReasonActivity.taskId. Afterwards the result decides whether the affair is refetched and
 * the widget and server push notified. A toast shows the server message, and the activity always
 * finishes.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.LabeledEntity;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.ApproveResult2;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class RefuseReasonSubmitTask extends AsyncTask {
    final RefuseReasonActivity activity;

    RefuseReasonSubmitTask(RefuseReasonActivity refusereasonactivity) {
        super();
        activity = refusereasonactivity;
    }

    protected final Object doInBackground(Object aobj[]) {
        String s = activity.reasonEdit.getText().toString();
        ArrayList arraylist = new ArrayList();
        if (!CommonUtils.isListEmpty(RefuseReasonActivity.reasons)) {
            int j = 0;
            Iterator iterator = RefuseReasonActivity.reasons.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                FormItem formitem = (FormItem)iterator.next();
                // An item is paired with the container child at the running index j, which
                // advances only when that child exists. Once getChildAt returns null, j stays put
                // and every later item is skipped too.
                if (RefuseReasonActivity.container.getChildAt(j) != null) {
                    RefuseReasonActivity refusereasonactivity = activity;
                    int k = j + 1;
                    String s1 = RefuseReasonActivity.getFieldValue(formitem, RefuseReasonActivity.container.getChildAt(j));
                    arraylist.add(new LabeledEntity(formitem, s1));
                    j = k;
                }
            } while (true);
        }
        return ServerApi.getInstance(activity).saveOpinion(RefuseReasonActivity.taskId, s, arraylist);
    }

    protected final void onPostExecute(Object obj) {
    	ApproveResult2 approveresult2 = (ApproveResult2)obj;
        activity.loadingDialog.cancel();
        // A successful result also resets the instance's recall flags, which neither message
        // branch below does.
        if (approveresult2 != null && approveresult2.isSuccess()) {
            activity.setResult(Activity.RESULT_OK);
            activity.startAffairFetch(RefuseReasonActivity.instanceId);
            AffairDatabaseHelper.resetRecallFlags(RefuseReasonActivity.instanceId);
            activity.updateWidget();
            activity.notifyServerPush();
        }
        
		// The toast appears only when the result carries a non-blank message; a null result
		// finishes without one.
		if (approveresult2 != null && !CommonUtils.isBlank(approveresult2.message)) {
			String errorMsg = approveresult2.message;
			// "操作成功" is shown as operate_success and also sets RESULT_OK and runs the refresh
			// calls, even when isSuccess was false.
			if("操作成功".equals(approveresult2.message)){
				errorMsg = activity.getString(R.string.operate_success);
				activity.setResult(Activity.RESULT_OK);
				activity.startAffairFetch(RefuseReasonActivity.instanceId);
				activity.notifyServerPush();
				activity.updateWidget();
			}
			// indexOf >= 0 matches this text anywhere in the message, including at the start.
			if(approveresult2.message != null && approveresult2.message.indexOf("已被办理") >= 0){
				activity.setResult(Activity.RESULT_OK);
				errorMsg = activity.getString(R.string.affair_done);
				activity.setResult(Activity.RESULT_OK);
				activity.startAffairFetch(RefuseReasonActivity.instanceId);
				activity.notifyServerPush();
				activity.updateWidget();
			}
			ToastUtil.showToast(errorMsg);
        }
        activity.finish();
    }

    protected final void onPreExecute() {
        activity.loadingDialog.show();
    }
}
