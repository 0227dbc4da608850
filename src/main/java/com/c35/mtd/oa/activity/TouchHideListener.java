/*
 * Touch listener that, on each press, cancels any pending hide of the navigation buttons and shows
 * them unless hideNavPending is set.
 */
package com.c35.mtd.oa.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideListener implements View.OnTouchListener {
  
  final NoticeActivity activity;
  
  TouchHideListener(NoticeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final boolean onTouch(View arg0, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        activity.handler.removeCallbacks(activity.hideNavRunnable);
        if (!activity.hideNavPending)
          NoticeActivity.showNavButtons(activity);
        break;
    }
    return false;// forward the event
  }
}
