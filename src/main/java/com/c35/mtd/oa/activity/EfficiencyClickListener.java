/*
 * Click handler that starts a fresh LoadEfficiencyTask for the activity on each click, reloading
 * the efficiency data.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class EfficiencyClickListener implements View.OnClickListener {
  final MyEfficiencyActivity activity;
  
  EfficiencyClickListener(MyEfficiencyActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View arg0) {
    new LoadEfficiencyTask(activity).execute(new Void[0]);
  }

}
