/*
 * Change listener that parses the new value as an int and shows fontSizeLabel of it as the
 * font-size summary; a non-numeric value throws NumberFormatException.
 */
package com.c35.mtd.oa.activity;

import android.preference.Preference;

final class SettingIntervalChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener {

	SettingIntervalChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        activity.fontSizePreference.setSummary(activity.fontSizeLabel(Integer.parseInt(value)));
        return true;
    }

    final SettingActivity activity;
}
