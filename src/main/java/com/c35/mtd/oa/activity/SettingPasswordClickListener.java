/*
 * Password entry in settings: every click opens SetKeyActivity, whether or not a safe_password is
 * stored, and returns true so the click counts as handled.
 */
package com.c35.mtd.oa.activity;

import android.preference.Preference;
import android.preference.PreferenceManager;

final class SettingPasswordClickListener
    implements android.preference.Preference.OnPreferenceClickListener {

	SettingPasswordClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceClick(Preference preference) {
        boolean openByDefault = "".equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("safe_password", ""));
        SetKeyActivity.start(activity);
        return true;
    }

    final SettingActivity activity;
}
