/*
 * Finishes the contact activity whenever the dialog it listens to is cancelled, such as by the
 * back key.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class ContactCancelListener implements DialogInterface.OnCancelListener {
	final ContactActivity activity;

	ContactCancelListener(ContactActivity contactactivity) {
		activity = contactactivity;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		activity.finish();
	}
}
