/*
 * Logs in one account for AccountAddActivity off the UI thread. doInBackground hands the
 * MailAddress array to login, which calls ServerApi and returns code 2 (success), 3 (server
 * refusal) or 4 (no response). On success, login also updates per-user preferences, fills in
 * loginInfo, saves it and starts push, all before returning. The fields loginInfo and trialStatus
 * are written on the background thread and read afterwards in onPostExecute. onPreExecute shows
 * the activity's progressDialog and onPostExecute cancels it, so the dialog must exist before
 * execute is called.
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
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.ToastUtil;

// 登陆账号的AsyncTask
final class AccountLoginTask extends AsyncTask {

	/**
	 * Filled from the response's userName; stays empty when no response arrives.
	 */
	String accountName = "";

	final AccountAddActivity activity;
	
	MailAddress loginInfo;
	/**
	 * Server response code, copied in login and read by onPostExecute to pick the error toast;
	 * stays 0 when there is no response.
	 */
	int trialStatus = 0;


	AccountLoginTask(AccountAddActivity activity) {

		this.activity = activity;
	}

	/**
	 * Only address[0] is used. It must carry account, password and domain, and it becomes
	 * loginInfo, which is changed in place on success.
	 */
	private Integer login(MailAddress... address) {		
			
		// These codes must match the case labels 2, 3 and 4 in onPostExecute.
		final int LOGIN_SUCCESS = 2;
		final int LOGIN_ERROR = 3;
		final int CONNECT_SERVER_ERROR = 4;
		int result = 0;
		loginInfo = address[0];
		LoginResponse response = ServerApi.getInstance(
				activity).login(address[0].account, address[0].password,
				address[0].domain);
		if (response != null) {
			trialStatus = response.code;
			accountName = response.userName;
			if (response.isSuccess()) {
				result = LOGIN_SUCCESS;
				int istrial = trialStatus;
				String curDate = CommonUtils.getCurrentDate();
				// The preferences file is named after the trimmed username field text. Each
				// success resets show_times to 1 and show_date to the current date.
				SharedPreferences sp = activity.getSharedPreferences(activity.usernameEdit.getText().toString().trim(), 0);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("istrial", istrial);
				edit.putString("show_date", curDate);
				edit.putString("show_times", "1");
				edit.commit();
				
						/*
						 * 初始化版本号
						 */
						SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.usernameEdit
								.getText().toString().trim(), 0);
						String oaVersion = sharedPreferences.getString("oa_version", "0");
						String curVersion = "当前版本号";
						try {
							curVersion = activity.getPackageManager().getPackageInfo("com.c35.mtd.oa", 0).versionName;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// A stored oa_version of "0" (the default when none is saved) starts
						// OaVersionSaver. A stored value that differs from the installed
						// versionName starts AccountSaveRunnable. An equal value starts no thread.
						if ("0".equals(oaVersion)) {
							
							Thread thread = new Thread(new OaVersionSaver(AccountLoginTask.this));
							thread.setPriority((Thread.MIN_PRIORITY));
							thread.start();
						} else if(!oaVersion.equals(curVersion)) {
							Thread thread = new Thread(new AccountSaveRunnable(AccountLoginTask.this));
							thread.setPriority((Thread.MIN_PRIORITY));
							thread.start();
						}
				
				loginInfo.nickname = "0";
				loginInfo.remark = response.realName;//用户 昵称
				int position = response.userName.indexOf("@");
				if (position != -1) {
					loginInfo.account = response.userName.substring(0, position);
				}
				loginInfo.address = response.userName;//邮箱用户名@域名
				activity.saveServerAccount(loginInfo);
				
				OAPushMessageReceiver.logToFile(loginInfo.address+"AccountAddActivity多账号添加，登陆注册IPPush", this.activity);
				// 开启后台推送服务
				PushService.startPush(activity, loginInfo,true);
				
			} else {
				// 登陆失败
				result = LOGIN_ERROR;
			}
		} else {
			// 登陆失败
			result = CONNECT_SERVER_ERROR;
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Callers must pass a real MailAddress[] as the single argument, because casting a plain
		// Object[] throws ClassCastException.
		return login((MailAddress[]) params);
	}

	@Override
	protected void onPostExecute(Object result1) {
		
		Integer result = (Integer)result1;

		// Cancelled before the switch, so every outcome closes the dialog.
		activity.progressDialog.cancel();
		
		switch (result) {
		case 2:
			// 登录成功
			if (activity.currentAccountCheckBox.isChecked()) {
				OAApp.deleteUser(activity, loginInfo.address);
			}
			
			// 登录成功后启动服务刷新
			Intent freshListIntent = new Intent(
					"com.c35.mtd.oa.service.OAServiceACTION_FRESH");
			freshListIntent.putExtra("FROM_SOURCE", "FROM_SOURCE_ALL");
			freshListIntent.putExtra("FRESH_TYPE", "frist");
			freshListIntent.putExtra("USER_ID", loginInfo.address);
			// setClass makes the intent explicit, so it reaches OAService with the logged-in
			// address as USER_ID.
			freshListIntent.setClass(activity, OAService.class);
			activity.startService(freshListIntent);

			ToastUtil.showToast(activity.getResources().getString(
					R.string.login_success, ""));
			// Result code 20 reports a successful login to the calling activity.
			activity.setResult(20);
			activity.finish();
			break;

		case 3:

			// Most listed codes show the string resource whose name carries that code; 12901 shows
			// user_info_error, and any unlisted code falls back to connect_server_fail.
			if (trialStatus == 12901) {
				ToastUtil.showToast(R.string.user_info_error);
			} else if (trialStatus == 80003) {
				ToastUtil.showToast(R.string.err_80003);

			} else if (trialStatus == 80004) {
				ToastUtil.showToast(R.string.err_80004);
			} else if (trialStatus == 12902) {
				ToastUtil.showToast(R.string.err_12902);
			} else if (trialStatus == 12904) {
				ToastUtil.showToast(R.string.err_12904);
			} else if (trialStatus == 12905) {
				ToastUtil.showToast(R.string.err_12905);
			} else if (trialStatus == 12909) {
				ToastUtil.showToast(R.string.err_12909);
			} else if (trialStatus == 12911) {
				ToastUtil.showToast(R.string.err_12911);
			} else if (trialStatus == 12912) {
				ToastUtil.showToast(R.string.err_12912);
			} else if (trialStatus == 12915) {
				ToastUtil.showToast(R.string.err_12915);
			} else if (trialStatus == 70014) {
				ToastUtil.showToast(R.string.err_70014);
			} else if (trialStatus == 18005) {
				ToastUtil.showToast(R.string.err_18005);
			} else if (trialStatus == 80002) {
				ToastUtil.showToast(R.string.err_80002);
			} else {
				ToastUtil.showToast(R.string.connect_server_fail);
			}
			break;

		case 4:
			ToastUtil.showToast(R.string.connect_server_fail);
			break;
		}
		
	}

	@Override
	protected void onPreExecute() {
		
		activity.progressDialog.show();
	}

}
