/*
 * Feedback entry in settings. Without an account name it sends the user to login and closes
 * settings. With an account but no network it opens the network-settings screen. Only when both
 * are present does it start FeedbackActivity.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.preference.Preference;

import com.c35.mtd.oa.util.NetworkStateChecker;

final class SettingFeedbackClickListener
    implements android.preference.Preference.OnPreferenceClickListener {

	SettingFeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        if ("".equals(activity.getAccountName())) {
            LoginActivity.start(activity);
            activity.finish();
        } else if (!NetworkStateChecker.checkNetwork(activity, true)) {
        	NetSettinghActivity.launchIfOffline(activity);
        } else {
        	activity.startActivity(new Intent(activity, FeedbackActivity.class));
        }
        // Returning false reports the click as unhandled on every path.
        return false;
    }

    final SettingActivity activity;
}
