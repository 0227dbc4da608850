/*
 * Watches an XEditText's text and calls its lock method on every change; the before and after
 * callbacks do nothing.
 */
package com.c35.mtd.oa.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class XEditTextWatcher implements TextWatcher {

	final XEditText editText;

	XEditTextWatcher(XEditText editText) {
		this.editText = editText;
	}

	public final void afterTextChanged(Editable s) {

	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		// lock runs on each change, before the listener check.
		editText.lock();

		if (editText.changeListener != null) {
			s.toString();
		}
	}

}
