package com.c35.mtd.oa.activity;

import android.view.View;

final class SearchRetryClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchRetryClickListener(SearchActivity searchactivity) {
		super();
		activity = searchactivity;
	}

	/**
	 * Calls access$1800 with the panel on every click, without any condition.
	 */
	public final void onClick(View view) {
		SearchActivity.access$1800(activity, activity.panelLayout);
	}
}
