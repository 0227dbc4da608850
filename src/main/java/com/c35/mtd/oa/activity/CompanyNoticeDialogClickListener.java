/*
 * Dialog button handler that removes the activity's managed dialog with id 258, so its state is
 * not kept, and then closes the notice screen.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class CompanyNoticeDialogClickListener implements DialogInterface.OnClickListener {
	final CompanyNoticeActivity activity;

	CompanyNoticeDialogClickListener(
			final CompanyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.removeDialog(258);
		activity.finish();
	}
}
