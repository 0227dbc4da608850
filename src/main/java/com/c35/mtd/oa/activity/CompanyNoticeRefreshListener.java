/*
 * Refresh callback that reloads the newest notices as a manual refresh. It clears
 * isLoadingEarlier, calls prepareLoad(true) and then calls loadNotices.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.widget.ActionCallback;

final class CompanyNoticeRefreshListener implements ActionCallback {
	final CompanyNoticeActivity activity;

	CompanyNoticeRefreshListener(final CompanyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isManualRefresh = true;
		activity.isLoadingEarlier = false;
		activity.prepareLoad(true);
		activity.loadNotices();
	}
}
