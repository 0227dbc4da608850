/*
 * Sends an urge request for one affair off the UI thread while the activity shows dialog 19, then
 * turns the ForewarnResult into a toast. A null result gives a bad-network toast. Code 0 counts as
 * success: the affair's local forewarn counter goes up by one and the activity result is set to
 * RESULT_OK.
 */
package com.c35.mtd.oa.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.ForewarnResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 催办异步任务
 * 
 */
public final class ForewarnTask extends AsyncTask {

  private Activity activity;
  private long affairId;
  private Context context;

  public ForewarnTask(Context context, long affairId) {
    this.context = context;
    // The context must be an Activity, because the cast throws otherwise.
    this.activity = (Activity) context;
    this.affairId = affairId;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    ArrayList<HashMap<String, String>> listParams = new ArrayList<HashMap<String, String>>();
    return ServerApi.getInstance(context).getProcessHistory(affairId, listParams);
  }

  @Override
  protected final void onPostExecute(Object result) {
    ForewarnResult forewarnResult = (ForewarnResult) result;
    // The dialog is removed before the result is checked, so it closes on every outcome.
    activity.removeDialog(19);
    if (null == forewarnResult) {
      ToastUtil.showToast(R.string.bad_network);
    }
    // All result handling, the local counter update included, runs only when the server message is
    // not blank.
    if (null != forewarnResult && !CommonUtils.isBlank(forewarnResult.message)) {
      String msg = forewarnResult.message;
      if (0 == forewarnResult.code) {
        AffairDatabaseHelper.initialize(context);
        AffairDatabaseHelper.increaseForewarnTimes(affairId);
        msg = context.getString(R.string.forewarn_success);
        activity.setResult(Activity.RESULT_OK);
      }
      // These codes replace the server text with matching string resources; any other nonzero code
      // shows the server message unchanged.
      msg = 60322 == forewarnResult.code ? context.getString(R.string.err_60322) : msg;
      msg = 60323 == forewarnResult.code ? context.getString(R.string.err_60323) : msg;
      msg = 60324 == forewarnResult.code ? context.getString(R.string.err_60324) : msg;
      msg = -259 == forewarnResult.code ? context.getString(R.string.err_259) : msg;
      ToastUtil.showToast(msg);
    }
  }

  @Override
  protected final void onPreExecute() {
    if (!activity.isFinishing()) {
      activity.showDialog(19);
    }
  }

}
