/*
 * Performs the same upload and oa_version write as GuestFirstInstallUploader, with an empty user
 * name and the result in loginPending. Only the logged message differs, marking an upgrade install
 * rather than a first install.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.service.OAPushMessageReceiver;

final class GuestUpgradeInstallUploader implements Runnable{
	final WelcomeActivity activity;

	GuestUpgradeInstallUploader(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.loginPending = new AccountChecker().uploadInstallStats(activity, "");
		OAPushMessageReceiver.logToFile("覆盖安装，启动未登陆时是否上传装机量统计成功:"+activity.loginPending, activity);
		// Nothing is saved when the upload fails, so the stored version stays as it was.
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
