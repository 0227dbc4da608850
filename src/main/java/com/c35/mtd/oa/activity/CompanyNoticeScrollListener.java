/*
 * Shows the load-more footer only while the list holds more items than fit on the screen.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AbsListView;

final class CompanyNoticeScrollListener implements AbsListView.OnScrollListener {
	final CompanyNoticeActivity activity;

	CompanyNoticeScrollListener(final CompanyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
	
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		// This check runs on every scroll callback. When the items overflow and no footer is
		// attached, the footer is added and the selection moves to position 1; otherwise the
		// footer is hidden and removed.
		if (totalItemCount > visibleItemCount) {
			if (activity.listView.getFooterViewsCount() <= 0) {
				activity.footerView.setVisibility(View.VISIBLE);
				activity.listView.addFooterView(activity.footerView);
				activity.listView.setSelection(1);
			}
		}else {
			activity.footerView.setVisibility(View.GONE);
			activity.listView.removeFooterView(activity.footerView);
		}
	}
}
