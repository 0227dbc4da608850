/*
 * Background job that WelcomeLoginTask starts on a low-priority thread when the stored oa_version
 * is neither "0" nor the installed versionName. It runs AccountChecker.check for the logged-in
 * address and keeps the result in loginPending. It then logs that result and, on true, overwrites
 * oa_version in the user's preferences with the current versionName.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.service.OAPushMessageReceiver;

final class OverwriteInstallRecorder implements Runnable{
	
	final WelcomeLoginTask task;

	OverwriteInstallRecorder(WelcomeLoginTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// 需上传
		AccountChecker check = new AccountChecker();
		// The boolean is written to the activity from this background thread.
		task.activity.loginPending = check.check(task.activity,
				task.account.address);
		
		OAPushMessageReceiver.logToFile(
				"覆盖安装，启动从其他应用获取账号登陆时是否上传装机量统计成功:" + task.activity.loginPending,
				task.activity);
		if (task.activity.loginPending) {
			SharedPreferences pref = task.activity.getSharedPreferences(
					OAApp.getUserName(task.activity), Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			try {
				edit.putString("oa_version", task.activity
						.getPackageManager().getPackageInfo(
								"com.c35.mtd.oa", 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				// A failed package lookup leaves oa_version as it was, yet the empty edit is still
				// committed.
				e.printStackTrace();
			}
			// Only a true check reaches this commit, so a false one keeps the older stored
			// version.
			edit.commit();
		}
	}
}
