/*
 * Unticks safe mode and shows a toast when a change arrives while the preview reminder is
 * unchecked and safe mode is checked. The change itself is always accepted by returning true.
 */
package com.c35.mtd.oa.activity;

import android.preference.Preference;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

final class SettingSafeCloseChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener {

	SettingSafeCloseChangeListener(SettingActivity activity) {
	    this.activity = activity;
	}

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!activity.previewRemindPreference.isChecked() && activity.safePreference.isChecked()) {
            activity.safePreference.setChecked(false);
            ToastUtil.showToast(R.string.safe_close);
        }
        return true;
    }

    final SettingActivity activity;
}
