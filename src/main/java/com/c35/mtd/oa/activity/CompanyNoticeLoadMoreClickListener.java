/*
 * Footer click handler that asks for earlier notices. It shows the footer's progress and text,
 * calls prepareLoad(false), starts loadNotices and reports the start through onLoadMoreStarted.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.R;

final class CompanyNoticeLoadMoreClickListener implements View.OnClickListener {
	final CompanyNoticeActivity activity;

	CompanyNoticeLoadMoreClickListener(final CompanyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.footerProgress.setVisibility(View.VISIBLE);
		activity.footerText.setText(R.string.load_early_notice);
		activity.prepareLoad(false);
		// Both flags are set before loadNotices because CompanyNoticeLoadTask.onPreExecute reads
		// them. A true isLoadingEarlier keeps the list from jumping to the top.
		activity.isManualRefresh = true;
		activity.isLoadingEarlier = true;
		activity.footerText.setText(R.string.loading_early_notice);
		activity.loadNotices();
		
		activity.onLoadMoreStarted();
	}
}
