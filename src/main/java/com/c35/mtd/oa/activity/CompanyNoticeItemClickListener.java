/*
 * Opens the tapped notice after committing the ids of the notices shown so far.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.entity.Notice2;
import com.c35.mtd.oa.util.NetworkStateChecker;

final class CompanyNoticeItemClickListener implements AdapterView.OnItemClickListener {
	final CompanyNoticeActivity activity;

	CompanyNoticeItemClickListener(final CompanyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		// List positions are one higher than notice indexes, so position 0 is ignored and position
		// 1 maps to notices.get(0). A read notice opens even offline; an unread one needs the
		// network check to pass, otherwise the offline settings screen is launched.
		if (position > 0
				&& position <= activity.notices.size()) {
			final Notice2 nt = activity.notices
					.get(position - 1);
			activity.commitShownIds();
			if (nt != null) {
				if (nt.isRead == 1 || NetworkStateChecker.checkNetwork(activity, true)) {
					NoticeActivity.launch(activity, nt.noticeId, activity.accountId);
				} else {
					NetSettinghActivity.launchIfOffline(activity);
				}
			}
		}
	}
	
}
