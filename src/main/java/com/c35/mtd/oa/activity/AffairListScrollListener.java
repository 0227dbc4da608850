/*
 * Shows the list footer only when there are more items than are visible. On each scroll callback
 * it attaches the footer if none is present, or hides and removes it once every item fits on
 * screen.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AbsListView;

final class AffairListScrollListener implements AbsListView.OnScrollListener {
    final AffairHistoryActivity activity;

    AffairListScrollListener(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > visibleItemCount) {
            // The footer-count check stops the footer from being added again on repeated scroll
            // callbacks.
            if (activity.listView.getFooterViewsCount() <= 0) {
                activity.footerView.setVisibility(View.VISIBLE);
                activity.listView.addFooterView(activity.footerView);
            }
        } else {
            activity.footerView.setVisibility(View.GONE);
            activity.listView.removeFooterView(activity.footerView);
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
