/*
 * Logs a user in off the UI thread and routes the outcome: on success doInBackground saves the
 * account, per-user preferences and push settings and starts install statistics and the refresh
 * service, while onPostExecute closes the progress dialog, opens the main screen or shows an error
 * toast, and re-enables the buttons. login returns 2 for success, 3 for a rejected or missing
 * address and 4 when the server gave no response; errorCode carries the server code to
 * onPostExecute.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.LoginResponse;
import com.c35.mtd.oa.service.OAPushMessageReceiver;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.service.PushService;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;
import com.c35.mtd.oa.util.ToastUtil;

final class LoginTask2 extends AsyncTask {
    final LoginActivity activity;
    String statusText = "";
    int errorCode = 0;

    LoginTask2(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Callers must pass at least one MailAddress; only the first is used. A null address returns 3
     * with errorCode still 0, which onPostExecute turns into the connect_server_fail toast.
     */
    private Integer login(MailAddress... addresses) {
        MailAddress address = addresses[0];
        int ret = 3;
        if (address != null) {
            LoginResponse res = ServerApi.getInstance(this.activity).login(address.account, address.password,
                    address.domain);
            if (res != null) {
                errorCode = res.code;
                this.statusText = res.message;
                if (res.isSuccess()) {
                    // The success response's code itself is stored below as "istrial".
                    int trialState = errorCode;
                    String date = CommonUtils.getCurrentDate();
                    // 获取单例
                    PushConfigStore pushConfig = PushConfigStore.getInstance(this.activity);
                    pushConfig.setPushState("1");

                    pushConfig.putString("login_flag", "login");

                    address.nickname = "1";
                    address.remark = res.realName;
                    int index = res.userName.indexOf("@");
                    if (index != -1) {
                        address.account = res.userName.substring(0, index);
                    }
                    address.address = res.userName;
                    this.activity.saveServerAccount(address);
                    OAApp.resetAccountCache(activity);
                    // The per-user preferences file is named by OAApp.getUserName, read only after
                    // the account was saved and the cache reset. show_times restarts at "1" on
                    // every successful login.
                    SharedPreferences settings = this.activity.getSharedPreferences(OAApp.getUserName(activity),
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("istrial", trialState);
                    editor.putString("show_date", date);
                    editor.putString("show_times", "1");
                    editor.commit();

                    settings = this.activity.getSharedPreferences(OAApp.getUserName(activity), Context.MODE_PRIVATE);
                    String oaVersion = settings.getString("oa_version", "0");
                    String currentVersion = "当前版本号";
                    // If the package lookup fails, currentVersion keeps its initial literal and is
                    // compared with the stored value as it is.
                    try {
                        currentVersion = activity.getPackageManager().getPackageInfo("com.c35.mtd.oa", 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // An unset "oa_version" reads as "0" and triggers the first-install report; a
                    // differing stored version triggers the upgrade report; an equal one skips
                    // reporting. Both reports run on minimum-priority threads, so login does not
                    // wait for them.
                    if ("0".equals(oaVersion)) {
                        // 首次安装，上传装机量统计
                        Thread uploadThread = new Thread(new FirstInstallRecordRunnable(this));
                        uploadThread.setPriority(Thread.MIN_PRIORITY);
                        uploadThread.start();
                    } else if (!oaVersion.equals(currentVersion)) {
                        // 覆盖安装，上传装机量统计
                        Thread runThread = new Thread(new UpgradeRecordRunnable(this));
                        runThread.setPriority(Thread.MIN_PRIORITY);
                        runThread.start();
                    }

                    activity.updateWidget();
                    OAPushMessageReceiver.logToFile(address.remark + "LoginActivity登陆注册IPPush", activity);
                    PushService.startPush(activity, address, true);
                    // The service is started with an explicit class, and USER_ID falls back to
                    // OAApp.getUserName when no address was set.
                    Intent localIntent = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
                    localIntent.putExtra("FROM_SOURCE", "FROM_SOURCE_ALL");
                    localIntent.putExtra("FRESH_TYPE", "frist");
                    localIntent.putExtra("USER_ID",
                            address.address != null ? address.address : OAApp.getUserName(this.activity));
                    localIntent.setClass(activity, OAService.class);
                    activity.startService(localIntent);
                    ret = 2;
                    this.statusText = res.message;

                }
            } else {
                ret = 4;
            }
        }
        return ret;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        return login((MailAddress[]) arg0);
    }

    @Override
    protected final void onPostExecute(Object result) {


        // Dialog 1 is the progress dialog shown in onPreExecute; it is removed only while it is
        // still showing.
        if (this.activity.progressDialog != null)
            if (this.activity.progressDialog.isShowing())
                this.activity.removeDialog(1);

        // login returns only 2, 3 or 4, so every result reaches one case; for 3 each listed server
        // code has its own message string and any other code, including 0, falls back to
        // connect_server_fail.
        switch ((Integer) result) {
        case 2:
            MainActivity.start(activity);
            ActivityStack.getInstance().finishActivity(this.activity);
            break;
        case 4:
            ToastUtil.showToast(R.string.connect_server_fail);
            break;
        case 3:
            if (errorCode == 12901) {
                ToastUtil.showToast(R.string.user_info_error);
            } else if (errorCode == 80003) {
                ToastUtil.showToast(R.string.err_80003);
            } else if (errorCode == 80004) {
                ToastUtil.showToast(R.string.err_80004);
            } else if (errorCode == 12902) {
                ToastUtil.showToast(R.string.err_12902);
            } else if (errorCode == 12904) {
                ToastUtil.showToast(R.string.err_12904);
            } else if (errorCode == 12905) {
                ToastUtil.showToast(R.string.err_12905);
            } else if (errorCode == 12909) {
                ToastUtil.showToast(R.string.err_12909);
            } else if (errorCode == 12911) {
                ToastUtil.showToast(R.string.err_12911);
            } else if (errorCode == 12912) {
                ToastUtil.showToast(R.string.err_12912);
            } else if (errorCode == 12915) {
                ToastUtil.showToast(R.string.err_12915);
            } else if (errorCode == 70014) {
                ToastUtil.showToast(R.string.err_70014);
            } else if (errorCode == 18005) {
                ToastUtil.showToast(R.string.err_18005);
            } else if (errorCode == 80002) {
                ToastUtil.showToast(R.string.err_80002);
            } else {
                ToastUtil.showToast(R.string.connect_server_fail);
            }
            break;
        }
        // Both buttons are made clickable again for every result, success included.
        this.activity.experienceButton.setClickable(true);
        this.activity.loginButton.setClickable(true);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.showDialog(1);
    }
}
