/*
 * Closes the search screen by finishing SearchActivity on any click.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class SearchCloseListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchCloseListener(SearchActivity searchactivity) {
		super();
		activity = searchactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
