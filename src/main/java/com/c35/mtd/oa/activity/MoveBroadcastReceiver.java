/*
 * Receiver that toggles the MainActivity tab bar from broadcasts: START_MOVE calls
 * setTabBarEnabled(true), END_MOVE calls it with false, and any other action is ignored.
 */
package com.c35.mtd.oa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MoveBroadcastReceiver extends BroadcastReceiver {
  final MainActivity activity;

  MoveBroadcastReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if ("START_MOVE".equals(intent.getAction()))
      activity.setTabBarEnabled(true);
    else if ("END_MOVE".equals(intent.getAction()))
      activity.setTabBarEnabled(false);
  }

}
