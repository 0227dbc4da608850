package com.c35.mtd.oa.activity;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchButtonClickListener(SearchActivity searchactivity) {
		super();
		activity = searchactivity;
	}

	/**
	 * access$2900 runs only when access$2800 returns true for this activity.
	 */
	public final void onClick(View view) {
		if (SearchActivity.access$2800(activity))
			SearchActivity.access$2900(activity);
	}
}
