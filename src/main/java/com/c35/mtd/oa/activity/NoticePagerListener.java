/*
 * Pager callbacks that load a neighbouring notice: onAdd switches to the previous id in noticeIds
 * and onClear to the next, each only when such a neighbour exists.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.widget.DynamicTableListener;

final class NoticePagerListener implements DynamicTableListener {
  final NoticeActivity activity;
  
  NoticePagerListener(NoticeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAdd() {
    if (activity.hasPrevious()) {
      activity.noticeId = activity.noticeIds[activity.noticeIndex - 1];
      activity.contentLoader = new LoadNoticeTask(activity);
      // The task gets true for the previous notice and false for the next.
      activity.contentLoader.execute(new Boolean[]{true});
    }
  }

  @Override
  public final void onClear() {
    if (activity.hasNext()) {
      activity.noticeId = activity.noticeIds[activity.noticeIndex + 1];
      activity.contentLoader = new LoadNoticeTask(activity);
      activity.contentLoader.execute(new Boolean[]{false});
    }
  }
}
