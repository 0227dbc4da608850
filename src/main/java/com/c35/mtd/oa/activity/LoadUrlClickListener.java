/*
 * Click handler that loads a notice's picture URL into the show_content WebView. It first resets
 * the WebView's settings and clears its cache. It then loads only http or https URLs, and only
 * when the network check passes. When offline, it hands off to NetSettinghActivity instead.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.util.NetworkStateChecker;

final class LoadUrlClickListener implements View.OnClickListener {
  final NoticeActivity activity;
  private final String url;

  LoadUrlClickListener(NoticeActivity activity, final String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public final void onClick(View v) {
    WebView webView = (WebView) activity.findViewById(R.id.show_content);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    webView.clearView();
    webView.clearCache(false);
    settings.setBlockNetworkImage(false);
    settings.setTextSize(WebSettings.TextSize.LARGEST);
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    // Serves cached content when it is present and falls back to the network otherwise.
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    if (URLUtil.isNetworkUrl(url)) {
      if (!NetworkStateChecker.checkNetwork(NoticeActivity.currentActivity, true)) {
        NetSettinghActivity.launchIfOffline(NoticeActivity.currentActivity);
      } else {
        activity.picProgress.setVisibility(View.VISIBLE);
        activity.showPicButton.setVisibility(View.GONE);
        webView.loadUrl(url);
        // Records that this notice's picture was shown, only once loading has started.
        AffairDatabaseHelper.markNoticePicShown(activity.noticeId);
        // Zoom and wide-viewport settings are turned on only on this path, after the load begins.
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
      }
    }
  }
}
