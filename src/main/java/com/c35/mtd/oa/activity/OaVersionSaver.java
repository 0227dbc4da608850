/*
 * Runnable held by an AccountLoginTask. It runs an AccountChecker for the trimmed username, stores
 * the result in the activity's requestPending flag and logs it to a file. Only when that result is
 * true does it save the installed versionName under "oa_version" in preferences named after the
 * username.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.service.OAPushMessageReceiver;

final class OaVersionSaver implements Runnable {
    final AccountLoginTask owner;

    OaVersionSaver(AccountLoginTask task) {
        owner = task;
    }

    public final void run() {

        owner.activity.requestPending = (new AccountChecker()).check(owner.activity,
                owner.activity.usernameEdit.getText().toString().trim());
        // The log line is the fixed prefix followed by true or false.
        OAPushMessageReceiver.logToFile((new StringBuilder("\u9996\u6b21\u5B89\u88C5\uFF0C\u591A\u8D26\u53F7\u6DFB\u52A0\u65F6\u83B7\u53D6\u5F53\u524D\u8D26\u53F7\u65F6\u662F\u5426\u4E0A\u4F20\u88C5\u673A\u91CF\u7EDF\u8BA1\u6210\u529F:"))
                .append(owner.activity.requestPending).toString(), owner.activity);
        if (owner.activity.requestPending) {
            // Preferences are kept per account: the trimmed username is the file name, opened in
            // mode 0, which is MODE_PRIVATE.
            android.content.SharedPreferences.Editor editor = owner.activity.getSharedPreferences(owner.activity.usernameEdit
                    .getText().toString().trim(), 0).edit();
            try {
                editor.putString("oa_version", owner.activity.getPackageManager().getPackageInfo("com.c35.mtd.oa", 0).versionName);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            // commit still runs if the package lookup failed, in which case nothing new is saved.
            editor.commit();
        }
    }
}
