/*
 * Settings entry that opens AppActivity through an explicit intent; it returns false, so the click
 * is not reported as handled.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.preference.Preference;

final class SettingAppClickListener
    implements android.preference.Preference.OnPreferenceClickListener {

	SettingAppClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent newIntent = new Intent();
        newIntent.setClass(activity, AppActivity.class);
        activity.startActivity(newIntent);
        return false;
    }

    final SettingActivity activity;
}
