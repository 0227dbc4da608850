/*
 * Sets the load-earlier pending and loading flags and shows the loading text. It then calls
 * loadAffairs followed by refreshAfterLoadEarlier.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.R;

final class AffairHistoryLoadEarlierListener implements View.OnClickListener {
	final AffairHistoryActivity activity;

	AffairHistoryLoadEarlierListener(AffairHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadEarlierLayout.setVisibility(View.VISIBLE);
		// Overwritten a few lines below by the loading text before the method returns.
		activity.loadEarlierText.setText(R.string.load_early_affair);
		activity.setLoadingState(false);
		activity.loadEarlierPending = true;
		activity.loadEarlierText.setText(R.string.loading_early_affair);
		activity.loadingEarlier = true;
		activity.loadAffairs();
		activity.refreshAfterLoadEarlier();
	}
}
