/*
 * Push notification checkbox handler. A Preference runs its own toggle before this click listener,
 * so the checkbox already shows its new state. Turning push on saves "1" and starts
 * PushRegisterTask over all stored users; turning it off saves "0" and starts PushSettingTask.
 * Without a network, either branch opens the network-settings screen and sets the checkbox back,
 * undoing the toggle.
 */
package com.c35.mtd.oa.activity;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.util.NetworkStateChecker;

import java.util.List;

final class SettingPushToggleClickListener
    implements android.preference.Preference.OnPreferenceClickListener {

    SettingPushToggleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference  preference) {
        CheckBoxPreference checkBox = (CheckBoxPreference)preference;
        // The user list is read before branching; if it is null, no task starts, but the saved
        // flag has still changed.
        List accounts = UserDbHelper.getInstance(activity).getAllUsers();
        if (checkBox.isChecked()) {
            boolean connected = NetworkStateChecker.checkNetwork(activity, true);
            if (!connected) {
            	NetSettinghActivity.launchIfOffline(activity);
            	activity.pushNoticePreference.setChecked(false);
            } else {
            	activity.saveAccount("1");
                if (accounts != null)
                    (new PushRegisterTask(activity)).execute(new List[] {
                        accounts
                    });
            }
        } else {
            boolean connected = NetworkStateChecker.checkNetwork(activity, true);
            if (!connected) {
            	NetSettinghActivity.launchIfOffline(activity);
            	activity.pushNoticePreference.setChecked(true);
            } else {
            	activity.saveAccount("0");
                if (accounts != null)
                    (new PushSettingTask(activity)).execute(new List[] {
                        accounts
                    });
            }
        }
        return true;
    }

    final SettingActivity activity;
}
