package com.c35.mtd.oa.activity;

import android.view.View;

final class AffairEntrustRefreshListener implements View.OnClickListener {
	final AffairEntrustListActivity activity;

	AffairEntrustRefreshListener(AffairEntrustListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The icon is hidden and the progress indicator shown in its place while entrust states
		// reload.
		activity.refreshButton.setIconVisibility(View.GONE);
		activity.refreshButton.setProgressVisibility(View.VISIBLE);
		new LoadEntrustStateTask(activity).execute(new Void[0]);
	}
}
