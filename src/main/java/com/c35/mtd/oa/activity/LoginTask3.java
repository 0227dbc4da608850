/*
 * Logs in the single account passed to execute, off the main thread, and reports the outcome to
 * TwoQuickExperienceActivity. onPreExecute shows dialog 1. doInBackground returns 2 on success, 4
 * when the server gives no response and 3 otherwise, leaving the server's code in resultCode.
 * onPostExecute closes the dialog, opens MainActivity on success or shows a toast chosen by
 * resultCode, and re-enables both buttons. On success the account and per-user settings are saved,
 * and an install-statistics upload starts on its own thread when the stored version is missing or
 * stale. The widget is then updated, push is started and OAService is asked to refresh.
 */
package com.c35.mtd.oa.activity;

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

final class LoginTask3 extends AsyncTask {
	final TwoQuickExperienceActivity activity;
    /**
     * Message and code from the last server response; resultCode chooses the error toast in
     * onPostExecute and stays 0 when no response arrives.
     */
    String resultMessage;
    int resultCode;

    LoginTask3(TwoQuickExperienceActivity activity) {
        this.activity = activity;
        this.resultMessage = "";
        this.resultCode = 0;
    }

    private Integer login(MailAddress[] addresses) {
        // Starts at 3, so a null address also ends on the failure path with resultCode 0, which
        // shows the connection-failure toast.
        int i = 3;
        MailAddress mailAddress = addresses[0];
        if (mailAddress != null) {
	        	
	            LoginResponse loginResponse = ServerApi.getInstance(this.activity).login(mailAddress.account, mailAddress.password, mailAddress.domain);
	            int trialFlag = 0;
	            if (loginResponse != null) {
	                this.resultCode = loginResponse.code;
	                this.resultMessage = loginResponse.message;
	                if (loginResponse.isSuccess()) {
	                	// On success the response code itself is stored as the istrial value.
	                	trialFlag = this.resultCode;
	                    
	                    String now = CommonUtils.getCurrentDate();
	                    PushConfigStore pushConfigStore = PushConfigStore.getInstance(this.activity);
	                    pushConfigStore.setPushState("1");
	                    pushConfigStore.putString("login_flag", "login");
	                    mailAddress.nickname = "1";
	                    mailAddress.remark = loginResponse.realName;
	                    int index = loginResponse.userName.indexOf("@");
	                    if (index != -1) {
	                    	mailAddress.account = loginResponse.userName.substring(0, index);
	                    }
	                    mailAddress.address = loginResponse.userName;
	                    activity.saveServerAccount(mailAddress);
	                    
	                    // Runs before the OAApp.getUserName calls below, which name the per-user
	                    // preferences file.
	                    OAApp.resetAccountCache(this.activity);
	                    
	                    final SharedPreferences.Editor editor = this.activity.getSharedPreferences(OAApp.getUserName(this.activity), 0).edit();
	                    editor.putInt("istrial", trialFlag);
	                    editor.putString("show_date", now);
	                    editor.putString("show_times", "1");
	                    editor.commit();
	                    final SharedPreferences oaVer = this.activity.getSharedPreferences(OAApp.getUserName(this.activity), 0);
	        			String oaversion = oaVer.getString("oa_version", "0");
	        			String vers = "当前版本号";
	        			try {
	        				vers = activity.getPackageManager()
	        						.getPackageInfo("com.c35.mtd.oa", 0).versionName;
	        			} catch (PackageManager.NameNotFoundException e) {
	        				e.printStackTrace();
	        			}
	        			// A stored "0" means no version was saved, so the first-install uploader
	        			// runs. A different stored version runs the upgrade uploader, and an equal
	        			// one uploads nothing. Each uploader runs on its own minimum-priority
	        			// thread, so this method returns without waiting for it.
	        			if ("0".equals(oaversion)) {
	        				Thread thread =new Thread(new FirstInstallUploader(this)); 
	        			    thread.setPriority(Thread.MIN_PRIORITY);
	        			    thread.start();
	        			} else if (!oaversion.equals(vers)) {
	        				Thread thread =new Thread(new UpgradeInstallUploader(this)); 
	        			    thread.setPriority(Thread.MIN_PRIORITY);
	        			    thread.start();
	        			}

	                    // 更新小插件数据
	                    activity.updateWidget();
	                    
		        		OAPushMessageReceiver.logToFile("LoginActivity登陆注册IPPush", activity);
		        		PushService.startPush(activity, mailAddress,true);	
	                    
	                    Intent intent = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
						intent.putExtra("FROM_SOURCE", "FROM_SOURCE_ALL");
						intent.putExtra("FRESH_TYPE", "frist");
						// Uses the address from the login response, falling back to the stored
						// user name when it is null.
						final String uname = mailAddress.address != null ? mailAddress.address : OAApp.getUserName(this.activity);
						intent.putExtra("USER_ID", uname);
						intent.setClass(activity, OAService.class);
						activity.startService(intent);
	                    i = 2;
	                    resultMessage = loginResponse.message;
	                } 
	            }else{
	            	i = 4;
	            }
	            
        }

        return i;
    }

	@Override
    protected final Object doInBackground(Object[] params) {
        // The caller must pass a MailAddress array so this cast holds; only its first element is
        // used.
        return login((MailAddress[]) params);
    }

	@Override
    protected final void onPostExecute(Object object) {
        int i = ((Integer) object).intValue();
        // The dialog is removed only when it exists and is showing.
        if ((this.activity.loginDialog != null) && (this.activity.loginDialog.isShowing())) {
            this.activity.removeDialog(1);
        }
        
        
        switch (i) {
        default:
        	
        	break;
        case 2:                     //登录成功
            MainActivity.start(this.activity);            
            ActivityStack.getInstance();
            ActivityStack.finishActivity(this.activity);
            break;
        case 4: 
        	ToastUtil.showToast(R.string.connect_server_fail);   
        	break;
        case 3:
        	// Each listed server code maps to its own message, so 80003, for example, shows
        	// err_80003. An unlisted code, including 0, shows the connection-failure message.
        	if (resultCode == 12901) {
        		ToastUtil.showToast(R.string.user_info_error);
        	} else if (resultCode == 80003) {
		        ToastUtil.showToast(R.string.err_80003);
		    } else if (resultCode == 80004) {
		        ToastUtil.showToast(R.string.err_80004);
		    } else if (resultCode == 12902) {
		        ToastUtil.showToast(R.string.err_12902);
		    } else if (resultCode == 12904) {
		        ToastUtil.showToast(R.string.err_12904);
		    } else if (resultCode == 12905) {
		        ToastUtil.showToast(R.string.err_12905);
		    } else if (resultCode == 12909) {
		        ToastUtil.showToast(R.string.err_12909);
		    } else if (resultCode == 12911) {
		        ToastUtil.showToast(R.string.err_12911);
		    } else if (resultCode == 12912) {
		        ToastUtil.showToast(R.string.err_12912);
		    } else if (resultCode == 12915) {
		        ToastUtil.showToast(R.string.err_12915);
		    } else if (resultCode == 70014) {
		        ToastUtil.showToast(R.string.err_70014);
		    } else if (resultCode == 18005) {
		        ToastUtil.showToast(R.string.err_18005);
		    } else if (resultCode == 80002) {
		        ToastUtil.showToast(R.string.err_80002);
            }else{
            	ToastUtil.showToast(R.string.connect_server_fail);
            }
            break;
        }
        // Runs after every result, so both buttons work again whether the login succeeded or not.
        activity.personButton.setClickable(true);
        activity.platformButton.setClickable(true);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.showDialog(1);
    }
}
