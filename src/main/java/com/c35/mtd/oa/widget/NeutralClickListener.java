/*
 * Passes a button click in OADialog to the builder's neutral listener, together with the dialog
 * and BUTTON_NEUTRAL; it is attached only when that listener is non-null.
 */
package com.c35.mtd.oa.widget;

import android.content.DialogInterface;
import android.view.View;

final class NeutralClickListener implements View.OnClickListener {

	final OADialogBuilder builder;
	private final OADialog dialog;

	NeutralClickListener(OADialogBuilder builder, OADialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}

}
