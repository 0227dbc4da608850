package com.c35.mtd.oa.activity;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchButtonClickListener(SearchActivity searchactivity) {
		super();
		activity = searchactivity;
	}

	/**
	 * returnConditions runs only when collectConditions returns true for this activity.
	 */
	public final void onClick(View view) {
		if (SearchActivity.collectConditions(activity))
			SearchActivity.returnConditions(activity);
	}
}
