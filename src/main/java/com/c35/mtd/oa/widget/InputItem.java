/*
 * Groups the views and settings of one form input and keeps at most one TextWatcher attached to
 * its text view at a time.
 */
package com.c35.mtd.oa.widget;

import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InputItem {

	public String label;
	public TextView textView;
	public LinearLayout container;
	public int type;
	public double ratio;
	public String key;
	public boolean enabled;
	public String value;
	TextWatcher textWatcher;

	public static boolean isTrueValue(final String value) {
		// Only the exact string "1" is true; null and every other value are false.
		return (value != null && value.equals("1"));
	}

	public final void setTextWatcher(final TextWatcher textWatcher) {

		// Detaching the old watcher first stops a replaced watcher from still firing.
		textView.removeTextChangedListener(this.textWatcher);
		this.textWatcher = textWatcher;
		textView.addTextChangedListener(this.textWatcher);
	}

}
