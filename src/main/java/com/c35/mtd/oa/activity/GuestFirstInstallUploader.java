/*
 * Uploads install statistics with an empty user name, for when no account is logged in, and stores
 * the result in the activity's loginPending flag. Only on success is the installed versionName
 * saved under oa_version, in a preferences file also named oa_version; on failure nothing is
 * written.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.service.OAPushMessageReceiver;

final class GuestFirstInstallUploader implements Runnable{
	final WelcomeActivity activity;

	GuestFirstInstallUploader(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.loginPending = new AccountChecker().uploadInstallStats(activity, "");
		OAPushMessageReceiver.logToFile("首次安装，启动未登陆时是否上传装机量统计成功:"+activity.loginPending, activity);
		if (activity.loginPending) {
		    final SharedPreferences.Editor editor = activity.getSharedPreferences("oa_version", 0).edit();
		    try {
		        editor.putString("oa_version", activity.getPackageManager().getPackageInfo("com.c35.mtd.oa", 0).versionName);
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }
		    editor.commit();
		}
	}
}
