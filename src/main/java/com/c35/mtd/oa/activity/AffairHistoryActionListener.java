/*
 * Opens the history screen's action menu through showActionMenu; the clicked view is not used.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class AffairHistoryActionListener implements View.OnClickListener {
	final AffairHistoryActivity activity;

	AffairHistoryActionListener(AffairHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showActionMenu();
	}
}
