package com.c35.mtd.oa.activity;

import android.view.View;

final class SearchRetryClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchRetryClickListener(SearchActivity searchactivity) {
		super();
		activity = searchactivity;
	}

	/**
	 * Calls hideAnimation with the panel on every click, without any condition.
	 */
	public final void onClick(View view) {
		SearchActivity.hideAnimation(activity, activity.panelLayout);
	}
}
