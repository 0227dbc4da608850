/*
 * Passes a button click in OADialog to the builder's positive listener, together with the dialog
 * and BUTTON_POSITIVE; it is attached only when that listener is non-null.
 */
package com.c35.mtd.oa.widget;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

	final OADialogBuilder builder;
	private final OADialog dialog;

	PositiveClickListener(OADialogBuilder builder, OADialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
