package com.c35.mtd.oa.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.AffairEntity;

/**
 * 发起事宜: fetches a new affair of the flow from the server and opens it on the affair screen as
 * a type-3 form. With an affairId ("再次发起") the flow is the one of that earlier affair. The new
 * affair's taskId is its flow, which keys the draft; reLaunch is handed on.
 */
public final class CreateAffairTask extends AsyncTask {
  private final Activity activity;
  private final long flowId;
  private final Long affairId;
  private final int reLaunch;

  public CreateAffairTask(Context context, long flowId, Long affairId, int reLaunch) {
    this.activity = (Activity) context;
    this.flowId = flowId;
    this.affairId = affairId;
    this.reLaunch = reLaunch;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    ServerApi api = ServerApi.getInstance(activity);
    long id = flowId;
    if (affairId != null) {
      AffairEntity earlier = api.getAffairFromServer(affairId.longValue(), 1);
      if (earlier == null || !earlier.isValid()) {
        return null;
      }
      id = Long.parseLong(earlier.templateId);
    }
    return api.getTempAffair(id, 3);
  }

  @Override
  protected final void onPostExecute(Object result) {
    AffairEntity affair = (AffairEntity) result;
    if (affairId != null) {
      activity.removeDialog(14);
    }
    if (affair != null && affair.isValid()) {
      AffairDetailActivity.launchAffairDetailFull(activity, affair.taskId, 3,
          new long[] { affair.taskId }, true, reLaunch, (int) affair.taskId, "", "");
    } else {
      ToastUtil.showToast(R.string.transact_dyname_dlg_fetch_fail);
    }
  }

  @Override
  protected final void onPreExecute() {
    // Only the screens that start again from an earlier affair have the progress dialog 14.
    if (affairId != null && !activity.isFinishing()) {
      activity.showDialog(14);
    }
  }
}
