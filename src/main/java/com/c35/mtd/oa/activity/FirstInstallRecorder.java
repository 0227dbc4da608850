/*
 * Background job that WelcomeLoginTask starts on a low-priority thread when the stored oa_version
 * reads "0". It runs AccountChecker.check for the logged-in address and stores the result in the
 * activity's loginPending. It then writes a log line and, only when the check returned true, saves
 * the installed package's versionName as oa_version in the user's preferences.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.service.OAPushMessageReceiver;

final class FirstInstallRecorder implements Runnable{
	
	final WelcomeLoginTask task;

	FirstInstallRecorder(WelcomeLoginTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// 需上传
		AccountChecker check = new AccountChecker();
		// Written from this background thread, not the UI thread.
		task.activity.loginPending = check.check(task.activity,
				task.account.address);
		
		OAPushMessageReceiver.logToFile(
				"首次安装，启动从其他应用获取账号登陆时是否上传装机量统计成功:" + task.activity.loginPending,
				task.activity);
		if (task.activity.loginPending) {
			SharedPreferences pref = task.activity.getSharedPreferences(
					OAApp.getUserName(task.activity), Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			// If the package lookup fails, no version is put, but the commit below still runs.
			try {
				edit.putString("oa_version", task.activity
						.getPackageManager().getPackageInfo(
								"com.c35.mtd.oa", 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// A false check result skips this block entirely, leaving the stored version
			// untouched.
			edit.commit();
		}
	}
}
