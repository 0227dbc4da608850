/*
 * Touch listener that lets the user drag the previous and next buttons up and down together inside
 * their parent, and that tells a tap from a drag.
 */
package com.c35.mtd.oa.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class NoticeTouchDragListener implements View.OnTouchListener {

  final NoticeActivity activity;
  int startY;
  int lastY;
  
  NoticeTouchDragListener(NoticeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // Any touch cancels a pending hide of the navigation buttons; the hide is rescheduled on
    // release.
    activity.handler.removeCallbacks(activity.hideNavRunnable);
    
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      lastY = (int) event.getRawY();
      startY = lastY;
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      if (activity.hideNavPending)
        activity.handler.postDelayed(activity.hideNavRunnable, 750);
      // Total vertical travel under 3 pixels counts as a tap, e.g. start 400 and end 402 keeps
      // flipping enabled; PagePagerClickListener reads this flag.
      activity.leftFlipEnabled = Math.abs(lastY - startY) < 3;
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      int dy = (int) event.getRawY() - lastY;
      int top = v.getTop() + dy;
      int bottom = v.getBottom() + dy;
      // Clamps the move so the buttons stay inside the parent: top stops at 0 and bottom at the
      // parent's height.
      if (top < 0) {
        top = 0;
        bottom = v.getHeight() + top;
      }
      int parentBottom = ((RelativeLayout)v.getParent()).getHeight();
      if (bottom > parentBottom) {
        bottom = parentBottom;
        top = bottom - v.getHeight();
      }
      activity.previousButton.layout(activity.previousButton.getLeft(), top, activity.previousButton.getRight(), bottom);
      activity.nextButton.layout(activity.nextButton.getLeft(), top, activity.nextButton.getRight(), bottom);
      lastY = (int) event.getRawY();
    }
    return false;
  }
}
