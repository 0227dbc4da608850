/*
 * Opens the update link held in UpdateVersionActivity.versionName in a browser when clicked.
 * Depending on updateType, it then either closes the screen or records that the download has
 * started.
 */
package com.c35.mtd.oa.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

final class BrowserOpenClickListener implements View.OnClickListener {
	final UpdateVersionActivity activity;

    BrowserOpenClickListener(UpdateVersionActivity updateVersionActivity) {
        this.activity = updateVersionActivity;
    }

    public final void onClick(View view) {
        // setPackage limits the intent to that browser; without it, any browser opens the link.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(UpdateVersionActivity.versionName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.browser");
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If that browser is absent, the package is cleared so any app that handles the link
            // can open it.
            intent.setPackage(null);
            this.activity.startActivity(intent);
        }
        // An updateType of "0" closes the screen; any other value keeps it open and counts the
        // click.
        if ("0".equals(UpdateVersionActivity.updateType)) {
            this.activity.finish();
        } else {
        	this.activity.resumeCount = activity.resumeCount + 1;
            // Only the first click resets lastCheckVersionTime to 0, which makes WelcomeHandler's
            // eight-hour test pass at its next message, and stores the download time.
            if (this.activity.resumeCount == 1) {
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putLong("lastCheckVersionTime", 0L).commit();
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                        .putLong("lastDownLoadTime", System.currentTimeMillis()).commit();
            }
            this.activity.downloaded = true;
        }
    }
}
