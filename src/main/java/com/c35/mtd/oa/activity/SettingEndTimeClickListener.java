/*
 * Quiet-hours end entry: it opens a 24-hour TimePickerDialog preset to the activity's endHour and
 * endMinute, and SettingEndTimeSetListener handles the chosen time.
 */
package com.c35.mtd.oa.activity;

import android.app.TimePickerDialog;
import android.preference.Preference;

final class SettingEndTimeClickListener
    implements android.preference.Preference.OnPreferenceClickListener {

	SettingEndTimeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        new TimePickerDialog(activity, new SettingEndTimeSetListener(this), activity.endHour, activity.endMinute, true).show();
        return true;
    }

    final SettingActivity activity;
}
