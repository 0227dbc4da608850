/*
 * Starts AffairNewEntrustActivity with request code 10, so its result comes back to the entrust
 * list activity's onActivityResult.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.view.View;

final class AffairEntrustNewListener implements View.OnClickListener {
	final AffairEntrustListActivity activity;

	AffairEntrustNewListener(AffairEntrustListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent it = new Intent(activity, AffairNewEntrustActivity.class);
		activity.startActivityForResult(it, 10);
	}
}
