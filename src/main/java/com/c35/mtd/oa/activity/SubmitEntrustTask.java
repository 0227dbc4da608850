/*
 * Sends the chosen agent and the activity's process ids to the server in the background, showing
 * dialog 7 while it runs. On success it toasts, sets result 2, finishes the activity and marks it
 * for refresh; on failure it toasts a failure message.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.AgentResult;
import com.c35.mtd.oa.util.ToastUtil;

final class SubmitEntrustTask extends AsyncTask<Long, Integer, Boolean> {

    final AffairEntrustPeopleActivity activity;

    /**
     * Takes the server's message when the result reports failure; it stays empty when the call
     * returns null.
     */
    String errorMessage = "";

    SubmitEntrustTask(AffairEntrustPeopleActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses lastItemId, which the radio listeners set when a person is picked.
     */
    protected final Boolean doInBackground(Long[] params) {
        AgentResult result = ServerApi.getInstance(this.activity).getAgentProcesses(this.activity.processIds, this.activity.lastItemId);
        // A null result and a failed result both return false.
        if (result != null) {
            if (result.success) {
                return true;
            } else {
                this.errorMessage = result.message;
            }
        }
        return false;
    }

    protected final void onPostExecute(Boolean success) {
        // Closes dialog 7, which onPreExecute opened.
        activity.removeDialog(7);
        if (success) {
            ToastUtil.showToast(R.string.operate_success);

            // Result code 2 is what the calling activity receives when the entrust succeeds.
            this.activity.setResult(2);
            this.activity.finish();


            // Runs after finish(), which only schedules the activity to close, so the activity is
            // still reachable here.
            AffairEntrustPeopleActivity.markNeedsRefresh(this.activity);
        } else {
            ToastUtil.showToast(R.string.operate_failed);
        }
    }

    protected final void onPreExecute() {
        this.activity.showDialog(7);
    }
}
