/*
 * Account entry in settings. With an empty account name it opens the login screen and closes
 * settings; otherwise it opens the delete screen for the current account. Returning false leaves
 * the click unhandled.
 */
package com.c35.mtd.oa.activity;

import android.preference.Preference;

final class SettingAccountClickListener
    implements android.preference.Preference.OnPreferenceClickListener {

	SettingAccountClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        if ("".equals(activity.getAccountName())) {
            LoginActivity.start(activity);
            activity.finish();
        } else {
            AccountDeleteActivity.launch(activity, activity.getAccountName());
        }
        return false;
    }

    final SettingActivity activity;
}
