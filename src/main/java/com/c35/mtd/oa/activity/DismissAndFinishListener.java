/*
 * Click handler that dismisses the given dialog and then finishes the activity, so the screen
 * closes together with the dialog.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.view.View;

final class DismissAndFinishListener implements View.OnClickListener {
	final AffairDetailActivity activity;
	private final Dialog dialog;

	DismissAndFinishListener(AffairDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
