/*
 * Runs one affair action off the main thread. onPreExecute shows dialog 2, and doInBackground
 * sends an empty opinion for the affair, then fetches the affair's data. onPostExecute closes the
 * dialog, finishes the activity on success and shows a toast built from the server message. The
 * affair fetched in the background is kept in a field so onPostExecute can write it into the local
 * database.
 */
package com.c35.mtd.oa.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.entity.OperationResult;

import java.util.ArrayList;

public final class RecallAffairTask extends AsyncTask<Object, Object, Object> {
    String tag = RecallAffairTask.class.getSimpleName();
    Context context;
    Activity activity;
    long affairId;
    AffairEntity affair;
    int operationType;

    /**
     * paramContext must be an Activity, since it is cast for the dialog and result calls.
     */
    public RecallAffairTask(Context paramContext, long affairId, int paramInt) {
        this.context = paramContext;
        this.activity = ((Activity) this.context);
        this.affairId = affairId;
        this.operationType = paramInt;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        ArrayList aryList = new ArrayList();
        ServerApi srvApi = ServerApi.getInstance(this.context);
        OperationResult result = srvApi.sendOpinion(this.affairId, "", aryList);
        // Fetched after sendOpinion whatever its result; onPostExecute reads it only when the
        // server reports success.
        this.affair = srvApi.getAffairData(this.affairId, this.operationType);
        return result;
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        OperationResult localOperationResult = (OperationResult) paramObject;
        this.activity.removeDialog(2);
        String message;
        if ((localOperationResult != null) && (localOperationResult.isSuccess())) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
        // Later checks override earlier ones: a message containing 网络异常 wins over one containing
        // 已被办理, and both replace the raw server text.
        if ((localOperationResult != null) && (!CommonUtils.isBlank(localOperationResult.message))) {
            message = localOperationResult.message;
            // Only the exact text 操作成功 updates the local node and clears the recall flag, using
            // the affair fetched in the background.
            if ("操作成功".equals(localOperationResult.message)) {
                AffairDatabaseHelper.initialize(this.context);
                AffairDatabaseHelper.updateAffairNode(this.affair,
                        this.operationType);
                AffairDatabaseHelper.clearRecallFlag(this.affair.id);
                message = this.context.getString(R.string.operate_success);
            }
            if ((localOperationResult.message != null)
                    && (localOperationResult.message.indexOf("已被办理") >= 0)) {
                message = this.context.getString(R.string.affair_done);
            }
            if ((localOperationResult.message != null)
                    && (localOperationResult.message.indexOf("网络异常") >= 0)) {
                message = this.context.getString(R.string.connect_server_fail);
            }
            ToastUtil.showToast(message);
        }
    }

    @Override
    protected final void onPreExecute() {
        if (!this.activity.isFinishing())
            this.activity.showDialog(2);
    }
}
