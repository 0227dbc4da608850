/*
 * Sends the handling of one pending affair to the server off the UI thread, and shows dialog 2 on
 * the owning activity while the call runs. The result decides the activity result, whether the
 * refresh service starts, a recall-flag reset, push and widget refresh, and a toast. The activity
 * then always goes back to the main screen's "affairDeal" tab and finishes.
 */
package com.c35.mtd.oa.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.MainActivity;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.OperationResult2;
import com.c35.mtd.oa.service.GetMyAffairService;

/**
 * 待办事项处理异步任务
 * 
 */
public class AffairDealTask extends AsyncTask {
  private final Activity activity;
  private final long affairId;
  private final String opinion;
  private final int dealType;// 为0时处理成功后启动待办服务

  public AffairDealTask(Context context, long affairId, int dealType, String opinion) {
    // The context is cast, so it must be an Activity; any other type throws ClassCastException
    // here.
    this.activity = (Activity) context;
    this.affairId = affairId;
    this.opinion = opinion;
    this.dealType = dealType;
  }

  /**
   * Passes the affair id to GetMyAffairService as the "affairId" extra.
   */
  private void startAffairService(long id) {
    Intent intent = new Intent();
    intent.putExtra("affairId", id);
    intent.setClass(activity, GetMyAffairService.class);
    activity.startService(intent);
  }

  @Override
  protected Object doInBackground(Object... params) {
    ServerApi serverApi = ServerApi.getInstance(activity);
    return serverApi.getProcessInfo(opinion);
  }

  @Override
  protected final void onPostExecute(Object result) {
    OperationResult2 operationResult = (OperationResult2) result;
    // 处理待办操作成功
    if (null != operationResult && operationResult.isSuccess()) {
      activity.setResult(Activity.RESULT_OK);
      if (dealType == 0) {
        this.startAffairService(affairId);
      }
      // Recall flags are reset only in this success branch; the message branches below don't reset
      // them.
      AffairDatabaseHelper.resetRecallFlags(affairId);
      
      OAApp.notifyServerPush(activity);
      OAApp.updateWidget(activity);
    }
    // The message branches run in addition to the success branch. For a successful result whose
    // message is the fixed success text, the service start and refresh calls happen twice, and the
    // service starts even when dealType is not 0.
    if (null != operationResult && !CommonUtils.isBlank(operationResult.message)) {
      String msg = operationResult.message;
      if ("操作成功".equals(operationResult.message)) {
        activity.setResult(Activity.RESULT_OK);
        msg = activity.getString(R.string.operate_success);

        this.startAffairService(affairId);
        
        OAApp.notifyServerPush(activity);
        OAApp.updateWidget(activity);
      }
      // Matched as a substring, so any message containing this text counts, and the toast shows
      // the localized "already done" string instead of the server text.
      if (null != operationResult.message && operationResult.message.indexOf("已被办理") >= 0) {
        activity.setResult(Activity.RESULT_OK);
        msg = activity.getString(R.string.affair_done);
        this.startAffairService(affairId);
        
        OAApp.notifyServerPush(activity);
        OAApp.updateWidget(activity);
      }
      ToastUtil.showToast(msg);
    }
    // Runs for every outcome, a null result included, so the screen always leaves after the
    // attempt.
    activity.removeDialog(2);
    MainActivity.startWithTab(activity, "affairDeal");
    activity.finish();
  }

  @Override
  protected final void onPreExecute() {
    // The dialog is not shown when the activity is already finishing.
    if (!activity.isFinishing()) {
      activity.showDialog(2);
    }
  }

}
