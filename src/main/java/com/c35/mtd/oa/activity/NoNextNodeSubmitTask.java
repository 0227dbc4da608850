/*
 * Sends the typed reason to the server's sendBackStep call while a progress dialog shows, then
 * acts on the result using static fields of the activity. On success it sets RESULT_OK, refetches
 * the affair when position is 0, resets recall flags, updates the widget and notifies push. A
 * message that equals the success text, or that contains the already-handled text, repeats those
 * refresh steps and picks the toast text. In every case the dialog is cancelled and the activity
 * finishes.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.BackStepResult;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.ToastUtil;

final class NoNextNodeSubmitTask extends AsyncTask {
    
    private TransactAffairHasNoNextNode node;
    
    NoNextNodeSubmitTask(TransactAffairHasNoNextNode node) {
        this.node = node;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // recordId, not affairId, is the id sent to the server.
        long affairId = TransactAffairHasNoNextNode.recordId;
        String reason = node.reasonEdit.getText().toString();
        // The two trailing arguments are passed as null.
        BackStepResult result = ServerApi.getInstance(this.node).sendBackStep(
                affairId, reason, null, null);
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        BackStepResult backStepResult = (BackStepResult) result;

        if ((backStepResult != null && backStepResult.isSuccess())) {
            this.node.setResult(Activity.RESULT_OK);

            // The affair is refetched here only when the static position is 0.
            if (TransactAffairHasNoNextNode.position == 0) {
                this.node.startAffairFetch(TransactAffairHasNoNextNode.affairId);
            }
            
            long affairId = TransactAffairHasNoNextNode.affairId;
            AffairDatabaseHelper.resetRecallFlags(affairId);

            this.node.updateWidget();

            this.node.notifyServerPush();
        }

        // A blank or missing message skips the toast; otherwise the raw message is shown unless
        // one of the checks below replaces it.
        if (backStepResult != null && !CommonUtils.isBlank(backStepResult.message)) {
            String successText = backStepResult.message;

            // A result carrying the literal success text runs the refresh steps again, this time
            // fetching the affair whatever the position.
            if ("操作成功".equals(backStepResult.message)) {
                this.node.setResult(Activity.RESULT_OK);
                long affairId;
                affairId = TransactAffairHasNoNextNode.affairId;

                successText = this.node.getString(R.string.operate_success);
                this.node.startAffairFetch(affairId);
                this.node.notifyServerPush();
                this.node.updateWidget();
            }

            // indexOf >= 0 matches 已被办理 anywhere in the message, including at the start.
            if (backStepResult.message != null && backStepResult.message.indexOf("已被办理")>=0) {
                this.node.setResult(Activity.RESULT_OK);
                long affairId;
                affairId = TransactAffairHasNoNextNode.affairId;

                successText = node.getString(R.string.affair_done);
                this.node.startAffairFetch(affairId);
                this.node.notifyServerPush();
                this.node.updateWidget();
            }

            ToastUtil.showToast(successText);
        }
        
        // Reached for every outcome, including a null result, so the activity closes after one
        // attempt.
        this.node.progressDialog.cancel();
        this.node.finish();
    }

    protected void onPreExecute() {
        this.node.progressDialog.show();
    }
}
