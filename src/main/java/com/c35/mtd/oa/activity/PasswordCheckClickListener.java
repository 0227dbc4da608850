/*
 * Compares the typed password with safe_password in the default preferences. An empty entry shows
 * a toast, a match closes the screen, and a mismatch counts one more failed try.
 */
package com.c35.mtd.oa.activity;

import android.preference.PreferenceManager;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

final class PasswordCheckClickListener implements
		android.view.View.OnClickListener {
	final InputKeyActivity activity;

	PasswordCheckClickListener(InputKeyActivity inputkeyactivity) {
		super();
		activity = inputkeyactivity;
	}

	@Override
	public final void onClick(View view) {
		String s = activity.passwordInput.getText().toString().trim();
		String s1 = PreferenceManager
				.getDefaultSharedPreferences(activity).getString(
						"safe_password", "");
		if ("".equals(s)) {
			ToastUtil.showToast(R.string.password_empty);
		} else if (s1.equals(s)) {
			activity.finish();
		} else {
			InputKeyActivity inputkeyactivity = activity;
			// state counts failures. The third wrong entry makes it 3, which opens the password
			// screen with action "clear" and closes this one; the first two show an error toast.
			inputkeyactivity.state = 1 + inputkeyactivity.state;
			if (activity.state > 2) {
				InputPasswordActivity.launchWithAction(activity, "clear");
				activity.finish();
			} else {
				ToastUtil.showToast(R.string.password_error);
			}
		}
	}
}
