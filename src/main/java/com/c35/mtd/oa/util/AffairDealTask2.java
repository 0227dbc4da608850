package com.c35.mtd.oa.util;

import android.content.Context;

import com.c35.mtd.oa.config.ServerApi;

/**
 * 删除事项: the same handling as AffairDealTask, but the affair is deleted instead of terminated.
 */
public final class AffairDealTask2 extends AffairDealTask {
  private final Context context;
  private final String taskInstanceId;

  public AffairDealTask2(Context context, long affairId, int dealType, String taskInstanceId) {
    super(context, affairId, dealType, taskInstanceId);
    this.context = context;
    this.taskInstanceId = taskInstanceId;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return ServerApi.getInstance(context).deleteAffair(taskInstanceId);
  }
}
