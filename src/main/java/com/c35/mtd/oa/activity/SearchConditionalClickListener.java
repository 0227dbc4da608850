/*
 * Runs SearchActivity.hideAnimation on panelLayout when clicked, but only while animateIn is true;
 * otherwise the click does nothing.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class SearchConditionalClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchConditionalClickListener(SearchActivity searchactivity) {
		super();
		activity = searchactivity;
	}

	public final void onClick(View view) {
		if (activity.animateIn)
			SearchActivity.hideAnimation(activity, activity.panelLayout);
	}
}
