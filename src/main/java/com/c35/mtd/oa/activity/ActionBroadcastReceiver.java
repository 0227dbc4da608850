/*
 * Forwards each received broadcast's action string to the owning MainActivity's refreshCount, so
 * one receiver instance can serve every action it is registered for.
 */
package com.c35.mtd.oa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActionBroadcastReceiver extends BroadcastReceiver {
  final MainActivity activity;

  ActionBroadcastReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    activity.refreshCount(action);
  }

}
