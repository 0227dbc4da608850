/*
 * WebChromeClient that mirrors page load progress onto the activity's picture progress bar and
 * hides the bar at 100.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NoticeChromeClient extends WebChromeClient {
  final NoticeActivity activity;
  
  NoticeChromeClient(NoticeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    activity.picProgress.setProgress(newProgress);
    if (newProgress == 100)
      activity.picProgress.setVisibility(View.GONE);
    // Passes the update on to the default handling.
    super.onProgressChanged(view, newProgress);
  }
}
