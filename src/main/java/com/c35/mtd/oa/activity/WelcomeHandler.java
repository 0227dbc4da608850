/*
 * Handles the welcome screen's message 1. When the network is available and more than eight hours
 * have passed since the stored lastCheckVersionTime, it starts a version check. It then always
 * continues with routeLaunch, while other messages only reach the base Handler.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.UpdateCheckTask;

final class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity welcomeActivity) {
    	super();
        this.activity = welcomeActivity;
    }

	@Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            if (NetworkStateChecker.checkNetwork(this.activity, true)) {      //判断当前网络是否可用
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
                long lastcheckVerTime = preferences.getLong("lastCheckVersionTime", 0L);
                long now = System.currentTimeMillis();
                // 28800000 ms is 8 × 60 × 60 × 1000; a stored 0, whether unset or reset by
                // BrowserOpenClickListener, always passes.
                if (now - lastcheckVerTime > 28800000L) {                      //8小时检查一次新版本
                    // The time is saved before the check starts, so another message within eight
                    // hours skips the check even if this one fails.
                    preferences.edit().putLong("lastCheckVersionTime", now).commit();
                    new UpdateCheckTask(this.activity, false).execute(new Void[0]);
                }
            }
            this.activity.routeLaunch();                                       //路线启动
        }
    }
}
