/*
 * Uploads install statistics for the logged-in user. It runs on a low-priority thread that
 * LoginTask3 starts when that user's stored oa_version is still "0". The success flag goes into
 * the activity's loggingIn field. Only on success is the installed versionName written as
 * oa_version, so later logins find equal versions and skip the upload.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.service.OAPushMessageReceiver;

final class FirstInstallUploader implements Runnable{
	final LoginTask3 task;

	FirstInstallUploader(LoginTask3 task) {
		this.task = task;
	}

	public final void run() {
		final SharedPreferences oaVer = this.task.activity.getSharedPreferences(OAApp.getUserName(this.task.activity), 0);
		AccountChecker checker = new AccountChecker();
		task.activity.loggingIn = checker.uploadInstallStats(task.activity,// 上传安装量信息
				OAApp.getUserName(task.activity));
		OAPushMessageReceiver.logToFile("First_start_upload35AppInfos:"+task.activity.loggingIn, task.activity);
		if (this.task.activity.loggingIn) {
		    final SharedPreferences.Editor editor = oaVer.edit();
		    try {
		        editor.putString("oa_version", this.task.activity.getPackageManager().getPackageInfo("com.c35.mtd.oa", 0).versionName);
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }
		    // A failed upload leaves oa_version at "0", so the next login starts this uploader
		    // again.
		    editor.commit();
		}
		
	}
}
