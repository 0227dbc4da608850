/*
 * Runs on a low-priority thread that LoginTask starts when no app version is stored for the user
 * yet. It asks AccountChecker to check the account, stores the result in the task's uploaded field
 * and logs it. On success it saves the installed version name as oa_version in the user's
 * preferences, so the next login finds a stored version.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.service.OAPushMessageReceiver;

final class AppInfoUploadRunnable implements Runnable
{

    AppInfoUploadRunnable(LoginTask logintask)
    {
        super();
        task = logintask;
    }

    @Override
    public final void run()
    {
        new AccountChecker();
        task.uploaded = AccountChecker.checkAccount(task.activity, OAApp.getUserName(task.activity));
        OAPushMessageReceiver.logToFile((new StringBuilder("First_start_upload35AppInfos:")).append(task.uploaded).toString(), task.activity);
        if(task.uploaded.booleanValue())
        {
            SharedPreferences.Editor editor = task.activity.getSharedPreferences(OAApp.getUserName(task.activity), 0).edit();
            PackageManager packagemanager = task.activity.getPackageManager();
            try
            {
                // If the package lookup fails, nothing is put, yet commit still runs, so
                // oa_version keeps its earlier value.
                String s = packagemanager.getPackageInfo("com.c35.mtd.oa", 0).versionName;
                editor.putString("oa_version", s);
            }
            catch(PackageManager.NameNotFoundException namenotfoundexception)
            {
                namenotfoundexception.printStackTrace();
            }
            editor.commit();
        }
    }

    final LoginTask task;
}
