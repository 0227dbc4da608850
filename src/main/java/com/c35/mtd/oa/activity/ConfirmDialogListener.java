package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
	final AffairDetailActivity activity;

	ConfirmDialogListener(AffairDetailActivity affairdetailactivity) {
		super();
		activity = affairdetailactivity;
	}

	/**
	 * Loads the draft into the form first, then dismisses the dialog.
	 */
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.loadDraft();
		dialoginterface.dismiss();
	}
}
