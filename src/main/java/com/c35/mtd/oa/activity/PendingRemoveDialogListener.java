/*
 * Dialog button listener that removes the activity's managed dialog 258, so it is created anew the
 * next time it is shown.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class PendingRemoveDialogListener implements DialogInterface.OnClickListener {

	final AffairPendingActivity activity;

	PendingRemoveDialogListener(AffairPendingActivity affairpendingactivity)
	{
		activity = affairpendingactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(258);
	}

}
