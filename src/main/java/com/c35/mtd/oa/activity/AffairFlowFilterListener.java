/*
 * Shows all flows and refreshes the list, the same as the all-flows tab.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class AffairFlowFilterListener implements View.OnClickListener {
	final AffairFlowActivity activity;

	AffairFlowFilterListener(AffairFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAllFlows();
		activity.refreshList();
	}
}
