/*
 * Handles one keypad key of the key-entry screen by casting the clicked view to Button and passing
 * it to appendDigit; other views throw ClassCastException.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.Button;

final class KeyPadClickListener7 implements
		android.view.View.OnClickListener {
	final InputKeyActivity activity;

	KeyPadClickListener7(InputKeyActivity inputkeyactivity) {
		super();
		activity = inputkeyactivity;
	}

	@Override
	public final void onClick(View view) {
		Button button = (Button) view;
		activity.appendDigit(button);
	}
}
