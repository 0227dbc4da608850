/*
 * Update-check entry in settings: with no network it opens the network-settings screen, otherwise
 * it starts an UpdateCheckTask for this activity. Either way it returns true, so the click counts
 * as handled.
 */
package com.c35.mtd.oa.activity;

import android.preference.Preference;

import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.UpdateCheckTask;

final class SettingSyncClickListener
    implements android.preference.Preference.OnPreferenceClickListener {

	SettingSyncClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        if (!NetworkStateChecker.checkNetwork(activity, true))
        {
        	NetSettinghActivity.launchIfOffline(activity);
        } else {
        	new UpdateCheckTask(activity, true).execute(new Void[0]);
        }
        return true;
    }

    final SettingActivity activity;
}
