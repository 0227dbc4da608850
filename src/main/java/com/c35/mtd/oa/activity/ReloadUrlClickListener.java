/*
 * Click handler that reloads a notice's picture URL into the show_content WebView without checking
 * the network. It marks the picture as shown before it checks the URL. It applies the zoom,
 * viewport and text settings whether or not a load starts.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;

final class ReloadUrlClickListener implements View.OnClickListener {
  final NoticeActivity activity;
  private final String url;

  ReloadUrlClickListener(NoticeActivity activity, final String url) {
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
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    // Runs before the URL check, so the notice is marked even when the URL is not http or https
    // and nothing loads.
    AffairDatabaseHelper.markNoticePicShown(activity.noticeId);
    if (URLUtil.isNetworkUrl(url)) {
      activity.picProgress.setVisibility(View.VISIBLE);
      activity.showPicButton.setVisibility(View.GONE);
      webView.loadUrl(url);
    }
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    settings.setBuiltInZoomControls(true);
    settings.setSupportZoom(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setTextSize(WebSettings.TextSize.LARGEST);
  }
}
