/*
 * Runnable that calls NoticeActivity.hideNavButtons for its one activity when run.
 */
package com.c35.mtd.oa.activity;

final class HideControlsTask implements Runnable {

  final NoticeActivity activity;
  
  HideControlsTask(NoticeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    NoticeActivity.hideNavButtons(activity);
  }
}
