/*
 * Tracks whether the pending list is at rest: scrollIdle is true only in the idle scroll state and
 * false while touch scrolling or flinging. onScroll is left empty, so only state changes update
 * the flag.
 */
package com.c35.mtd.oa.activity;

import android.widget.AbsListView;

//记录列表是否停止滚动
final class PendingScrollListener implements AbsListView.OnScrollListener {

	final AffairPendingActivity activity;

	PendingScrollListener(AffairPendingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		view.getFirstVisiblePosition();
		switch(scrollState) {
		case SCROLL_STATE_IDLE:
			view.getLastVisiblePosition();
			view.getCount();
			activity.scrollIdle = true;
			break;
		default:
			activity.scrollIdle = false;
			break;
		}
	}

}
