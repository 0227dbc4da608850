/*
 * Logs in, on whichever thread runs it, each saved account after the first one in the welcome
 * activity's loginAccounts list, one account at a time. For each account the server accepts, it
 * does several things in turn. It writes trial and display settings to a preferences file named
 * after the returned real name. It uploads install statistics when the stored app version is
 * missing or differs from the installed one. It then saves the updated account, starts push and
 * asks OAService for a first refresh. Rejected accounts are still saved, with nickname "0". Each
 * account in turn overwrites the activity's shared loginPending flag with its upload result.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.LoginResponse;
import com.c35.mtd.oa.service.OAPushMessageReceiver;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.service.PushService;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;

final class AccountSwitchRunnable implements Runnable {
	final WelcomeActivity activity;
    /**
     * Holds the code of the most recent successful login response, which is then written as the
     * istrial preference.
     */
    int trialFlag;

    AccountSwitchRunnable(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
        this.trialFlag = 0;
    }

    public final void run() {
    	// A null or empty account list does nothing.
    	if(this.activity.loginAccounts!=null && this.activity.loginAccounts.size() > 0){
    		// Starts at index 1, so the account at index 0 is never logged in here.
    		for (int i = 1; i < this.activity.loginAccounts.size(); i++) {
                MailAddress mailAddress = (MailAddress) this.activity.loginAccounts.get(i);
                LoginResponse loginResponse = ServerApi.getInstance(this.activity).login(mailAddress.account, mailAddress.password, mailAddress.domain);
                // Success is judged by exact equality of the message text; a null response or any
                // other message takes the else branch.
                if (loginResponse != null && loginResponse.message.equals("操作成功")) {
                	this.trialFlag = loginResponse.code;
                	
                    String now = CommonUtils.getCurrentDate();
                    PushConfigStore pushConfigStore = PushConfigStore.getInstance(this.activity);
                    pushConfigStore.setPushState("1");
                    final SharedPreferences.Editor editor = this.activity.getSharedPreferences(loginResponse.realName, 0).edit();
                    editor.putInt("istrial", this.trialFlag);
                    editor.putString("show_date", now);
                    editor.putString("show_times", "1");
                    editor.commit();
                    final SharedPreferences oaVer = this.activity.getSharedPreferences(loginResponse.realName, 0);
        			String oaversion = oaVer.getString("oa_version", "0");
        			// Fallback used when the package lookup fails, so the version comparison below
        			// then runs against this text.
        			String vers = "当前版本号";
        			try {
        				vers = this.activity.getPackageManager().getPackageInfo("com.c35.mtd.oa", 0).versionName;
        			} catch (PackageManager.NameNotFoundException e) {
        				e.printStackTrace();
        			}
        			// A stored "0" is the default when no version was ever saved, so it takes the
        			// first-install path. A stored version unlike the installed one, say "2.1"
        			// against "2.2", takes the upgrade path. Equal versions skip the upload.
        			if ("0".equals(oaversion)) {
        				// The upload runs synchronously here, so the loop waits for it before
        				// handling the next account.
        				this.activity.loginPending = new AccountChecker().uploadInstallStats(this.activity,  loginResponse.realName);
        				OAPushMessageReceiver.logToFile("首次安装，启动从其他应用获取多账号登陆时是否上传装机量统计成功:"+this.activity.loginPending, activity);
        				if (this.activity.loginPending) {
        					final SharedPreferences.Editor versionEditor = this.activity.getSharedPreferences(loginResponse.realName,
        							0).edit();
        					try {
        						versionEditor.putString(
        								"oa_version",
        								this.activity.getPackageManager().getPackageInfo(
        										"com.c35.mtd.oa", 0).versionName);
        					} catch (PackageManager.NameNotFoundException e) {
        						e.printStackTrace();
        					}
        					versionEditor.commit();
        				}
        				
        			} else if (!oaversion.equals(vers)) {
        				this.activity.loginPending = new AccountChecker().uploadInstallStats(this.activity,  loginResponse.realName);
        				OAPushMessageReceiver.logToFile("覆盖安装，启动从其他应用获取多账号登陆时是否上传装机量统计成功:"+this.activity.loginPending , activity);
        				if (this.activity.loginPending) {
        					this.activity.getSharedPreferences(
        							OAApp.getUserName(this.activity), 0).edit();
        					try {
        						editor.putString(
        								"oa_version",
        								this.activity.getPackageManager().getPackageInfo(
        										"com.c35.mtd.oa", 0).versionName);
        					} catch (PackageManager.NameNotFoundException e) {
        						e.printStackTrace();
        					}
        					editor.commit();
        				}
        			}
                    mailAddress.nickname = "0";
                    mailAddress.remark = loginResponse.realName;
                    // For a userName of the form name@domain, account becomes name; without an @
                    // the account as entered is kept.
                    int index = loginResponse.userName.indexOf("@");
                    if (index != -1) {
                        mailAddress.account = loginResponse.userName.substring(0, index);
                    }
                    mailAddress.address = loginResponse.userName;
                    this.activity.saveServerAccount(mailAddress);
                    
              		OAPushMessageReceiver.logToFile("SwitchActivity 注册IPPush", activity);
              		PushService.startPush(this.activity, mailAddress, true);	
                    
                    // Asks OAService to refresh all sources for this account, identified by its
                    // full address.
                    Intent intent = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
    				intent.putExtra("FROM_SOURCE", "FROM_SOURCE_ALL");
    				intent.putExtra("FRESH_TYPE", "frist");
    				intent.putExtra("USER_ID", mailAddress.address);
    				intent.setClass(activity, OAService.class);
    				this.activity.startService(intent);
                    
                }else{
                	// A rejected or unanswered login only marks the account with nickname "0" and
                	// saves it; no settings, push or refresh follow.
                	mailAddress.nickname = "0";
                	this.activity.saveServerAccount(mailAddress);
                }
                
            }
    	}
    }
}
