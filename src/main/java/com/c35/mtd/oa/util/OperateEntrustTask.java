/*
 * Runs one enable, disable or delete operation for an entrust id off the UI thread, with a dialog
 * shown around it. onPreExecute shows the dialog, and doInBackground passes the id and type to
 * ServerApi.getAgentInfoById. onPostExecute removes the same dialog, restarts the entrust list on
 * success and shows a toast either way.
 */
package com.c35.mtd.oa.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairEntrustListActivity;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.AgentResult;

public final class OperateEntrustTask extends AsyncTask {

    String entrustId;
    String operateType;
    Context context;
    int dialogId = 0;
    String TAG = "OperateEntrustTask";
    
    /**
     * context must be an Activity, because the dialog calls cast it. The type is matched with ==
     * against the three constants to pick dialog id 1, 2 or 3; anything else leaves 0.
     */
    public OperateEntrustTask(Context context2, String entrustId,String operateType) {
        this.entrustId = entrustId;
        this.context = context2;
        this.operateType = operateType;
        if (operateType == AffairEntrustListActivity.STATE_ENABLE) {
            dialogId = 1;
        }else
        if (operateType == AffairEntrustListActivity.STATE_DISABLE) {
            dialogId = 2;
        }else
        if (operateType == AffairEntrustListActivity.STATE_DELETE) {
            dialogId = 3;
        }
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        ServerApi serverApi = ServerApi.getInstance(context);
        return serverApi.getAgentInfoById(entrustId,operateType);

    }

    @Override
    protected void onPostExecute(Object result) {
        AgentResult agentResult = (AgentResult) result;
            ((Activity)context).removeDialog(dialogId);
        if (agentResult != null && agentResult.success) {
            AffairEntrustListActivity.start(context);
            ToastUtil.showToast(R.string.operation_success);
        } else {
            ToastUtil.showToast(R.string.operate_failed);
        }

    }

    @Override
    protected void onPreExecute() {
        ((Activity)context).showDialog(dialogId);
    }

}
