/*
 * Frequency list change handler that sets the summary and value itself, then returns false so the
 * framework does not also store the value. Any value other than "-1" gets frequencyLabel of the
 * parsed number as its summary. For "-1", the summary is the list entry at that value's index.
 */
package com.c35.mtd.oa.activity;

import android.preference.Preference;

import com.c35.mtd.oa.config.AppConfig;

final class SettingSummaryChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener {

	SettingSummaryChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        if (!"-1".equals(newValue.toString())){
        	activity.frequencyPreference.setSummary(activity.frequencyLabel(Integer.parseInt(newValue.toString())));
        } else {
        	int index = activity.frequencyPreference.findIndexOfValue(value);
        	activity.frequencyPreference.setSummary(activity.frequencyPreference.getEntries()[index]);
        }
        // In test mode the stored value is always "5", whatever was picked; the summary still
        // shows the picked value.
        if(AppConfig.testMode) {
            activity.frequencyPreference.setValue("5");
        } else {
            activity.frequencyPreference.setValue(value);
        }
        return false;
    }

    final SettingActivity activity;
}
