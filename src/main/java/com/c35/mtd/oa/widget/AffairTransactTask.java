/*
 * Submits the affair form. In view mode 3 it archives the task through submitArchive; otherwise it
 * starts the process through startProcess. Both calls carry the collected field values, remarks,
 * level, location text and a "latitude,longitude" string. onPostExecute then picks one of three
 * paths from a successful result: no next nodes with a message means the action is finished, no
 * nodes without a message opens TransactAffairHasNoNextNode, and a node list opens
 * TransactAffairNextNode.
 */
package com.c35.mtd.oa.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.activity.TransactAffairHasNoNextNode;
import com.c35.mtd.oa.activity.TransactAffairNextNode;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.NextNodeResult;
import com.c35.mtd.oa.entity.TaskSubmitResult;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;

public final class AffairTransactTask extends
        AsyncTask<Object, Integer, Object> {
    final AffairInfoView infoView;
    /**
     * Written by doInBackground and also returned from it.
     */
    TaskSubmitResult result = null;

    public AffairTransactTask(AffairInfoView infoView) {
        this.infoView = infoView;
    }

    protected void onPreExecute() {
        if ((infoView.context instanceof AffairDetailActivity)) {
            AffairDetailActivity activity = (AffairDetailActivity) infoView.context;
            if (!activity.isFinishing())
                activity.showDialog(2);
        }
    }

    /**
     * The dialog is removed before any branch, so every outcome clears it.
     */
    protected void onPostExecute(Object object) {
        TaskSubmitResult taskResult = (TaskSubmitResult) object;
        if ((infoView.context instanceof AffairDetailActivity)) {
            AffairDetailActivity activity = (AffairDetailActivity) infoView.context;
            activity.removeDialog(2);
            if ((taskResult != null) && (taskResult.isSuccess())) {
                // Finished path: a toast chosen from the message and an OK activity result. Then
                // either a pre refresh request goes to OAService in mode 3, or the affair is
                // reloaded with its recall flags reset.
                if ((CommonUtils.isListEmpty(taskResult.nodes))
                        && (taskResult.message != null)
                        && (!taskResult.message.equals(""))) {
                    // Only the first literal also clears the draft state; messages that match
                    // neither literal are shown as sent.
                    if ("操作成功".equals(taskResult.message)) {
                        ToastUtil.showToast(R.string.operate_success);
                        activity.removeDraftState();
                    } else if ((taskResult.message != null)
                            && (taskResult.message.indexOf("已被办理") >= 0)) {
                        ToastUtil.showToast(R.string.affair_done);
                    } else {
                        ToastUtil.showToast(taskResult.message);
                    }

                    activity.setResult(Activity.RESULT_OK);
                    activity.onAffairProcessed();

                    // In mode 3, the refresh goes to OAService as a started service with
                    // FRESH_TYPE "pre" and the current user name.
                    if (infoView.viewMode == 3) {
                        Intent preIt = new Intent();
                        preIt.setAction("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
                        preIt.putExtra("FRESH_TYPE", "pre");
                        preIt.putExtra("USER_ID",
                                OAApp.getUserName(infoView.context));
                        preIt.putExtra("FROM_SOURCE", "FROM_SOURCE_M");
                        preIt.setClass(infoView.context, OAService.class);
                        infoView.context.startService(preIt);
                    } else {
                        infoView.fetchAffair(infoView.affair.taskId);
                        AffairDatabaseHelper.resetRecallFlags(infoView.affair.taskId);
                    }

                    infoView.sendFreshBroadcast();
                    infoView.sendWidgetUpdate();

                } else if ((CommonUtils.isListEmpty(taskResult.nodes))
                        && ((taskResult.message == null) || (taskResult.message
                                .equals("")))) {
                    // The screen acts on the affair the server just created; its
                    // terminate sends the node id as that affair's task instance.
                    infoView.affair.recordId = infoView.affair.affairId = taskResult.taskId;
                    // nodeId holds the same id as text; for example, taskId 7 gives "7".
                    infoView.affair.nodeId = String.valueOf(taskResult.taskId);
                    TransactAffairHasNoNextNode.start(activity,
                            infoView.viewMode, infoView.affair);
                } else {
                    // The node list reaches the next-node screen through a NextNodeResult copied
                    // from the task result; when its nodeCount is 0, this activity finishes after
                    // starting that screen.
                    NextNodeResult result = new NextNodeResult();
                    result.copyFrom(taskResult);

                    TransactAffairNextNode.start(activity, result,
                            infoView.viewMode, infoView.affair);
                    if (result.nodeCount == 0L) {
                        activity.finish();
                    }
                }
            } else if ((taskResult != null) && (!taskResult.isSuccess())) {
                // A failed result and a null result give different toasts: a server error versus a
                // connection failure.
                ToastUtil.showToast(R.string.input_server_error_info);
            } else {
                ToastUtil.showToast(R.string.connect_server_fail);
            }
        }
    }

    /**
     * Reads the form inputs on the background thread.
     */
    protected Object doInBackground(Object[] params) {
        ArrayList fields = infoView.collectFieldValues();
        ServerApi api = ServerApi.getInstance(infoView.context);
        String message = infoView.startRemarkInput.getText().toString().trim();
        String specialRemark = infoView.specialRemarkInput.getText().toString()
                .trim();

        String level = "";
        // Level is the 1-based spinner position, so position 0 sends "1". It is filled in mode 3,
        // and in mode 0 only for affairs of type 3; otherwise it stays empty.
        if ((infoView.viewMode == 3)
                || ((infoView.viewMode == 0) && (infoView.affair.type == 3))) {
            level = String.valueOf(infoView.levelSpinner
                    .getSelectedItemPosition() + 1);
        }
        String number = "";
        // The number input is sent only when affair.flag is "1".
        if (infoView.viewMode == 3) {
            if ((infoView.affair.flag != null)
                    && (infoView.affair.flag.equals("1"))) {
                number = infoView.numberInput.getText().toString();
            }
            // The coordinates come from static fields on AffairDetailActivity joined with a comma;
            // for example, latitude 31.2 and longitude 121.5 give "31.2,121.5".
            result = api
                    .submitArchive(
                            infoView.affair.taskId,
                            fields,
                            message,
                            specialRemark,
                            level,
                            number,
                            infoView.locTextButton.getText().toString(),
                            new StringBuilder(String
                                    .valueOf(AffairDetailActivity.latitude)).append(
                                    ",").append(AffairDetailActivity.longitude)
                                    .toString());
        } else {
            result = api
                    .startProcess(
                            infoView.affair.affairId,
                            infoView.subscriptionInput.getText().toString(),
                            infoView.opinionCode,
                            fields,
                            message,
                            specialRemark,
                            level,
                            infoView.locTextButton.getText().toString(),
                            new StringBuilder(String
                                    .valueOf(AffairDetailActivity.latitude)).append(
                                    ",").append(AffairDetailActivity.longitude)
                                    .toString());
        }
        return result;
    }
}
