/*
 * Clears only the visible password field of the key-entry screen; the screen's separate
 * inputBuffer is not touched here.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class ClearInputClickListener implements
		android.view.View.OnClickListener {
	final InputKeyActivity activity;

	ClearInputClickListener(InputKeyActivity inputkeyactivity) {
		super();
		activity = inputkeyactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.passwordInput.setText("");
	}
}
