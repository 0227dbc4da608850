package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
	final AffairDetailActivity activity;

	ConfirmDialogListener(AffairDetailActivity affairdetailactivity) {
		super();
		activity = affairdetailactivity;
	}

	/**
	 * Calls access$2900 on the activity first, then dismisses the dialog.
	 */
	public final void onClick(DialogInterface dialoginterface, int i) {
		AffairDetailActivity.access$2900(activity);
		dialoginterface.dismiss();
	}
}
