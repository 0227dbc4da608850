/*
 * Click handler that flips the attachmentsExpanded flag and asks the activity to rebuild its
 * attachment list to match.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class ToggleLayoutListener implements View.OnClickListener {
  final NoticeActivity activity;
  
  ToggleLayoutListener(NoticeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View arg0) {
    activity.attachmentsExpanded = !activity.attachmentsExpanded;
    activity.updateAttachmentList();
  }
}
