/*
 * Switches the notify and ringtone preferences between the mid1 and mid layouts together, based on
 * notifyPreference.isChecked(). When this listener sits on that checkbox, Android calls it before
 * the new state is set. In that case isChecked still holds the old value: a box being ticked gets
 * mid, and one being unticked gets mid1.
 */
package com.c35.mtd.oa.activity;

import android.preference.Preference;

import com.c35.mtd.oa.R;

final class SettingMidLayoutChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener {

	SettingMidLayoutChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (activity.notifyPreference.isChecked()) {
            activity.notifyPreference.setLayoutResource(R.layout.pref_list_item_mid1);
            activity.ringtonePreference.setLayoutResource(R.layout.pref_list_item_mid1);
        } else {
            activity.notifyPreference.setLayoutResource(R.layout.pref_list_item_mid);
            activity.ringtonePreference.setLayoutResource(R.layout.pref_list_item_mid);
        }
        return true;
    }

    final SettingActivity activity;
}
