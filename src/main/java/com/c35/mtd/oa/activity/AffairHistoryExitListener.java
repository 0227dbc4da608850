/*
 * Dialog button handler that removes dialog 258 and then finishes the history activity, whichever
 * button was pressed.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class AffairHistoryExitListener implements DialogInterface.OnClickListener {
	final AffairHistoryActivity activity;

	AffairHistoryExitListener(AffairHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.removeDialog(258);
		activity.finish();
	}
}
