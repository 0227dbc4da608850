/*
 * Runs on a low-priority thread that LoginTask2 starts when the stored app version differs from
 * the installed one: it reports the upgrade through AccountChecker, keeps the outcome in
 * loginRunning and logs it.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.service.OAPushMessageReceiver;

final class UpgradeRecordRunnable implements Runnable {
    final LoginTask2 task;

    UpgradeRecordRunnable(LoginTask2 logintask) {
        this.task = logintask;
    }

    @Override
    public final void run() {
        AccountChecker ck = new AccountChecker();
        // 上传统计至服务器
        task.activity.loginRunning = ck.checkAccount(task.activity, OAApp.getUserName(task.activity));
        OAPushMessageReceiver.logToFile("覆盖安装，登陆时是否上传装机量统计成功:" + task.activity.loginRunning, task.activity);
        // Only a successful report records the installed version name, so after a failure the
        // stored version still differs and the next login reports again. If the package lookup
        // fails, the commit still happens without a new version.
        if (task.activity.loginRunning) {
            SharedPreferences settings = task.activity.getSharedPreferences(OAApp.getUserName(task.activity),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            try {
                editor.putString("oa_version",
                        task.activity.getPackageManager().getPackageInfo("com.c35.mtd.oa", 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
