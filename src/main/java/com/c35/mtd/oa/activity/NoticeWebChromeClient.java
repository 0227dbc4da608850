/*
 * Mirrors the web view's load progress in picProgress; at 100 it hides the bar and marks the
 * current notice read in the database.
 */
package com.c35.mtd.oa.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.view.View;

import com.c35.mtd.oa.database.AffairDatabaseHelper;

final class NoticeWebChromeClient extends WebChromeClient {
    final NoticeActivity activity;

    NoticeWebChromeClient(NoticeActivity noticeactivity) {
        super();
        activity = noticeactivity;
    }

    public final void onProgressChanged(WebView webview, int i) {
        activity.picProgress.setProgress(i);
        if (i == 100) {
            activity.picProgress.setVisibility(View.GONE);
            AffairDatabaseHelper.markNoticeRead(activity.noticeId);
        }
        super.onProgressChanged(webview, i);
    }
}
