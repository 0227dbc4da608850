/*
 * Toggles the password field between readable and masked text as the checkbox is checked or
 * unchecked; both input types keep TYPE_CLASS_TEXT and change only the password variation.
 */
package com.c35.mtd.oa.activity;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements
		CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	PasswordVisibilityListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			this.activity.passwordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			this.activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
