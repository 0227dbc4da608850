package com.c35.mtd.oa.activity;

import android.view.View;

final class AffairEntrustRefreshListener implements View.OnClickListener {
	final AffairEntrustListActivity activity;

	AffairEntrustRefreshListener(AffairEntrustListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The button is hidden and its progress indicator shown while entrust states reload.
		activity.refreshButton.setVisibility(View.GONE);
		activity.refreshButton.setProgressVisibility(View.VISIBLE);
		new LoadEntrustStateTask(activity).execute(new Void[0]);
	}
}
