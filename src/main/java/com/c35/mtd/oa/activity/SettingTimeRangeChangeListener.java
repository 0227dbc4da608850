/*
 * Quiet-hours switch handler that restyles the start and end entries. A new value of Boolean.TRUE
 * gives them the mid1 and bot1 layouts and shows the saved times, or 22:00 and 07:00 if none were
 * saved. Any other value, including null, gets the mid and bot layouts and keeps the current
 * summaries.
 */
package com.c35.mtd.oa.activity;

import android.preference.Preference;

import com.c35.mtd.oa.R;

final class SettingTimeRangeChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener {

	SettingTimeRangeChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (Boolean.TRUE.equals(newValue)) {
        	activity.quietStartPreference.setLayoutResource(R.layout.pref_list_item_mid1);
        	activity.quietEndPreference.setLayoutResource(R.layout.pref_list_item_bot1);
        	activity.quietStartPreference.setSummary(activity.prefs.getString("startTime", "22:00"));
        	activity.quietEndPreference.setSummary(activity.prefs.getString("endTime", "07:00"));
        } else {
        	activity.quietStartPreference.setLayoutResource(R.layout.pref_list_item_mid);
        	activity.quietEndPreference.setLayoutResource(R.layout.pref_list_item_bot);
        }
        return true;
    }

    final SettingActivity activity;
}
