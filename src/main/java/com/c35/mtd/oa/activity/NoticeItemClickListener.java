/*
 * Opens the notice bound to a row title. The ids of notices shown so far are committed first; a
 * read notice then opens even offline, and an unread one opens only if the network check passes,
 * otherwise the offline settings screen is launched.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.entity.Notice2;
import com.c35.mtd.oa.util.NetworkStateChecker;

final class NoticeItemClickListener implements View.OnClickListener {
	final CompanyNoticeAdapter adapter;

	private final Notice2 notice;

	NoticeItemClickListener(final CompanyNoticeAdapter adapter, final Notice2 notice) {
		this.adapter = adapter;
		this.notice  = notice;
	}

	@Override
	public final void onClick(final View v) {
		adapter.activity.commitShownIds();
		
		if (notice != null) {
			if (notice.isRead == 1 || NetworkStateChecker.checkNetwork(adapter.activity, true)) {
				NoticeActivity.launch(adapter.activity, notice.noticeId, adapter.activity.accountId);
			} else {
				NetSettinghActivity.launchIfOffline(adapter.activity);
			}
		}
	}
}
