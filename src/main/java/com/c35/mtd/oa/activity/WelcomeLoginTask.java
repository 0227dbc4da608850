/*
 * Logs in from the welcome screen and then finishes the welcome activity. doInBackground tries
 * each listed account until one succeeds. On success, onPostExecute saves the account, records
 * trial and display values, and may start an install-recorder thread. It then starts push and an
 * OAService refresh and opens MainActivity; otherwise it opens LoginActivity. The recorder threads
 * read account and activity through this task, so account must hold the logged-in entry before
 * they start.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.LoginResponse;
import com.c35.mtd.oa.service.OAPushMessageReceiver;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.service.PushService;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.List;

/**
 * 
 * 验证用户账号的任务类。依次用列表中的账号登录，第一个登录成功的账号即被使用。
 *  
 */
final class WelcomeLoginTask extends AsyncTask {
	/**
	 * Response of the last login call; onPostExecute reads realName and userName from it.
	 */
	LoginResponse loginResult;
	/**
	 * Entry being tried. After a successful doInBackground it is the account that logged in, and
	 * onPostExecute rewrites its fields.
	 */
	MailAddress account;
	final WelcomeActivity activity;
	/**
	 * Set to loginResult.code on success and stored as istrial.
	 */
	int trialFlag = 0;

	WelcomeLoginTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.showDialog(1);
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		// params[0] must be a List of MailAddress. A null entry makes no login call.
		List<MailAddress> accs = (List<MailAddress>) params[0];
		for (MailAddress acc : accs) {
			account = acc;
			if (acc != null) {
				ServerApi api = ServerApi.getInstance(activity);
				int triedTimes = 0;
				// Up to 3 attempts, stopping at the first non-null response. A non-null response
				// is not retried, even if its message reports failure.
				while (triedTimes++ < 3) {
					loginResult = api.login(acc.account, acc.password,
							acc.domain);
					if (loginResult != null) {
						break;
					}
				}				
			}

			// 如果登录成功
			if (loginResult != null 
					&& "操作成功".equals(loginResult.message)) {
				// Success depends only on message matching the fixed text above; code is then kept
				// for the trial flag.
				trialFlag = loginResult.code;
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
    		activity.loadingDialog.dismiss();
    	}
		// 登录成功
		if ((Boolean) result) {
			int istrial=trialFlag;
			String show_date=CommonUtils.getCurrentDate();
			String show_times="1";
			// When getCurrentAccount returns null, the login is not used: a network error toast
			// shows and LoginActivity opens.
			ConfigValues config = activity.getCurrentAccount();
			if(config!=null){
				PushConfigStore store = PushConfigStore.getInstance(activity);
				store.putString("login_flag", "login");
				// 保存账号
				account.nickname="1";
				account.remark=loginResult.realName;
				// Only the text before the first @ becomes account.account. With no @,
				// account.account keeps its earlier value.
				int index=loginResult.userName.indexOf("@");
				if(index!=-1){
					account.account=loginResult.userName.substring(0,index);
				}
				account.address=loginResult.userName;
				activity.saveServerAccount(account);
				activity.saveAccount(config);
				
				// 转到主界面
				MainActivity.start(activity);
				
				//记录登录用户
				SharedPreferences pref = activity.getSharedPreferences(account.address, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("istrial", istrial);
				edit.putString("show_date", show_date);
				edit.putString("show_times", show_times);
				edit.commit(); 
				
				//统计安装装机量
				String oa_version=activity.getSharedPreferences(account.address, Context.MODE_PRIVATE).getString("oa_version", "0");

				// Kept only if the package lookup throws.
				String version="当前版本号";
				try {
					version = activity.getPackageManager().getPackageInfo(
							"com.c35.mtd.oa", 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if ("0".equals(oa_version)) {
					// 首次安装
					Thread thread = new Thread(new FirstInstallRecorder(this));
					thread.setPriority(Thread.MIN_PRIORITY);
					thread.start();

				} else if (!oa_version.equals(version)) {
					// 覆盖安装
					Thread thread = new Thread(new OverwriteInstallRecorder(
							this));
					thread.setPriority(Thread.MIN_PRIORITY);
					thread.start();
				}
				activity.updateWidget();
				// 启动推送
				OAPushMessageReceiver.logToFile("SwitcherActivity 注册IPPush",activity);
				PushService.startPush(activity, account, true);
				
				// setClass makes the intent target OAService directly. The extras give the source,
				// refresh type and current user.
				Intent service=new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
				service.putExtra("FROM_SOURCE", "FROM_SOURCE_ALL");
				service.putExtra("FRESH_TYPE", "frist");
				service.putExtra("USER_ID", OAApp.getUserName(activity));
				service.setClass(activity, OAService.class);
				activity.startService(service);
				
				if(AppConfig.showNotifications){
					store.putString("is35AsAccount", "1");
				}else{
					store.putString("is35mailaccount", "1");
				}
			}else{
				ToastUtil.showToast(R.string.net_connect_error);
				
				//跳到登陆界面
				LoginActivity.start(activity);
			}
		} else {
			// 跳到登陆界面
			LoginActivity.start(activity);
		}
		// Reached on every outcome, so the welcome screen closes after handing off to MainActivity
		// or LoginActivity.
		activity.finish();
	}
}
