/*
 * Change listener that always returns true, so every new value is accepted. It reads the push
 * preference's checked state only when frequencyPreference is non-null.
 */
package com.c35.mtd.oa.activity;

import android.preference.Preference;

final class SettingCheckChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener {

	SettingCheckChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
    	if(activity.frequencyPreference != null) {
    		if(activity.pushNoticePreference.isChecked()) {
    			
    		} else {
    			
    		}
    	}

        return true;
    }

    final SettingActivity activity;
}
