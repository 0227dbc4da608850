/*
 * Dialog button listener for the pending screen whose click does nothing itself beyond what the
 * dialog does on any button press.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class PendingEmptyDialogListener implements DialogInterface.OnClickListener {

	final AffairPendingActivity activity;

	PendingEmptyDialogListener(AffairPendingActivity affairpendingactivity)
	{
		activity = affairpendingactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
