/*
 * On each tab change, updates MainActivity's tab state and then saves the current tab.
 */
package com.c35.mtd.oa.activity;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
  final MainActivity activity;

  TabChangeListener(MainActivity activity) {
    this.activity = activity;
  }


  @Override
  public final void onTabChanged(String arg0) {
    MainActivity.updateTabState(activity);
    activity.saveCurrentTab();
  }

}
