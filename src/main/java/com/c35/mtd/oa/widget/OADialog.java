/*
 * A Dialog themed with the oadialog style, which OADialogBuilder fills with its layout.
 */
package com.c35.mtd.oa.widget;

import android.app.Dialog;
import android.content.Context;

import com.c35.mtd.oa.R;

public final class OADialog extends Dialog {

	public OADialog(final Context context) {
		super(context, R.style.oadialog);
	}

}
