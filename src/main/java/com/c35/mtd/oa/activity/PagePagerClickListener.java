/*
 * Click handler for the previous and next buttons that shows the neighbouring notice, but only
 * while leftFlipEnabled is set, which NoticeTouchDragListener clears after a drag.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.R;

final class PagePagerClickListener implements View.OnClickListener {
  final NoticeActivity activity;

  PagePagerClickListener(NoticeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // ignore clicks that ended a drag of the buttons
    if (activity.leftFlipEnabled)
      switch (view.getId()) {
        case R.id.previous:
          activity.showPreviousNotice();
          break;
        case R.id.next:
          activity.showNextNotice();
          break;
      }
  }
}
