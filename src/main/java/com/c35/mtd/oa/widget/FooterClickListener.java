/*
 * Tapping the list footer shows the refreshing state and triggers a refresh, unless headerState is
 * already 4.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {

	final PullToRefreshListView listView;

	private FooterClickListener(PullToRefreshListView listView) {
		this.listView = listView;
	}

	/**
	 * The byte argument is unused and only tells this constructor apart from the private one.
	 */
	FooterClickListener(PullToRefreshListView listView, byte mark) {
		this(listView);
	}

	public final void onClick(View v) {
		if (listView.headerState != 4) {
			listView.showRefreshing();
			listView.triggerRefresh();
		}
	}
}
