/*
 * Gesture listener that switches tabs on horizontal flings. A leftward fling moves to the next tab
 * and a rightward one to the previous, with no move past the first or last tab.
 */
package com.c35.mtd.oa.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TabHost;

final class TabFlingListener extends GestureDetector.SimpleOnGestureListener {
  final MainActivity activity;

  TabFlingListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    final TabHost tabHost = activity.getTabHost();
    activity.pendingTabIndex = tabHost.getCurrentTab();
    try {
      // Flings that drift more than 250 px vertically are ignored, e.g. from y 100 to 400.
      if (Math.abs(e1.getY() - e2.getY()) > 250.0F)
        return false;
      if (e1.getX() - e2.getX() > 200.0F && Math.abs(velocityX) > 200.0F) {
        if (activity.pendingTabIndex < activity.tabHost.getTabWidget().getChildCount() - 1) {
          activity.pendingTabIndex++;
          tabHost.setCurrentTab(activity.pendingTabIndex);
        }
      } else if (e2.getX() - e1.getX() > 200.0F && Math.abs(velocityX) > 200.0F && activity.pendingTabIndex != 0) {
        activity.pendingTabIndex--;
        tabHost.setCurrentTab(activity.pendingTabIndex);
      }
    } catch (Exception e) {
    }
    // Returns false so the gesture stays unconsumed; exceptions above are ignored.
    return false;
  }

}
