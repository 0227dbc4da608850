/*
 * Passes a button click in OADialog to the builder's negative listener, together with the dialog
 * and BUTTON_NEGATIVE; it is attached only when that listener is non-null.
 */
package com.c35.mtd.oa.widget;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

	final OADialogBuilder builder;
	private final OADialog dialog;

	NegativeClickListener(OADialogBuilder builder, OADialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
