/*
 * Quiet-hours start entry: it opens a 24-hour TimePickerDialog preset to the activity's startHour
 * and startMinute, and SettingStartTimeSetListener handles the chosen time.
 */
package com.c35.mtd.oa.activity;

import android.app.TimePickerDialog;
import android.preference.Preference;

final class SettingStartTimeClickListener
    implements android.preference.Preference.OnPreferenceClickListener {

	SettingStartTimeClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        new TimePickerDialog(activity, new SettingStartTimeSetListener(this), activity.startHour, activity.startMinute, true).show();
        return true;
    }

    final SettingActivity activity;
}
