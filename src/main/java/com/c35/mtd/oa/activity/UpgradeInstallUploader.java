/*
 * Does the same upload and version write as FirstInstallUploader, but LoginTask3 starts it when
 * the stored oa_version differs from the installed one. The result lands in the activity's
 * loggingIn flag. Only success rewrites oa_version in the user's preferences, so a failed upload
 * is started again at the next login.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.service.OAPushMessageReceiver;

final class UpgradeInstallUploader implements Runnable{
	final LoginTask3 task;

	UpgradeInstallUploader(LoginTask3 task) {
		this.task = task;
	}

	public final void run() {
		AccountChecker checker = new AccountChecker();
		task.activity.loggingIn = checker.uploadInstallStats(task.activity, OAApp.getUserName(task.activity));
		OAPushMessageReceiver.logToFile("First_start_upload35AppInfos:"+task.activity.loggingIn, task.activity);
		final SharedPreferences oaVer = task.activity.getSharedPreferences(OAApp.getUserName(task.activity), 0);
		if (task.activity.loggingIn) {
		    final SharedPreferences.Editor editor = oaVer.edit();
		    try {
		        editor.putString("oa_version", task.activity.getPackageManager().getPackageInfo("com.c35.mtd.oa", 0).versionName);
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }
		    editor.commit();
		}
	}
}
