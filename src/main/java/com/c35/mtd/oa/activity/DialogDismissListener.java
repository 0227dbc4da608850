/*
 * Dismisses the dialog given at construction on any click; the stored activity is not used by
 * onClick.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final AffairEntrustListActivity activity;
	private final Dialog dialog;

	DialogDismissListener(AffairEntrustListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
