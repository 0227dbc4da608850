/*
 * An EditText that registers its own TextWatcher, built with this view, in the constructor and
 * removes it again in finalize; lock only sets a flag.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class XEditText extends EditText {
	XEditTextListener changeListener;
	
	private boolean locked = false;
	
	private TextWatcher textWatcher = new XEditTextWatcher(this);

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(textWatcher);
	}
	
	public final void lock() {
		locked = true;
	}
	
	@Override
    public void finalize() {
    	removeTextChangedListener(textWatcher);
    }
}
