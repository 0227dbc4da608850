/*
 * Logs into the trial account from the platform screen in the background, then sends the user on
 * according to the result. onPreExecute shows dialog 1. On success, login saves the account,
 * clears the setup flags, starts push and a refresh, and may start an upload thread. onPostExecute
 * closes the dialog and opens the main screen, offers a retry-or-leave dialog, or shows a
 * connection error. The upload runnables and the dialog listeners reach back into this task for
 * its activity and write its uploaded field.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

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

/**
 * 登录演示账号
 */
final class LoginTask extends AsyncTask {
	final FinishPlatformActivity activity;
	String message;
	/**
	 * Written by the upload runnables from their worker threads; it starts as false.
	 */
	Boolean uploaded;
	/**
	 * Result code from the server's last reply; after a successful login it is saved as istrial.
	 */
	int trialFlag;

	LoginTask(FinishPlatformActivity finishplatformactivity) {
		super();
		message = "";
		uploaded = Boolean.valueOf(false);
		trialFlag = 0;
		activity = finishplatformactivity;
	}

	private Integer login(MailAddress amailaddress[])
	{
		MailAddress mailaddress = amailaddress[0];
		// Result codes are 2 for success, 3 for a refused reply or a null address, and 4 for no
		// reply. The starting 3 covers both cases that set nothing.
		int i = 3;
		if (mailaddress != null)
		{
			LoginResponse loginresponse = ServerApi.getInstance(activity).login(
					mailaddress.account, mailaddress.password,
					mailaddress.domain);
			if (loginresponse != null)
			{
				trialFlag = loginresponse.code;
				message = loginresponse.message;
				if (loginresponse.isSuccess())
				{
					int j = trialFlag;
					String s = CommonUtils.getCurrentDate();
					PushConfigStore pushconfigstore = PushConfigStore
							.getInstance(activity);
					pushconfigstore.setPushState("1");
					pushconfigstore.putString("login_flag", "login");
					mailaddress.nickname = "1";
					mailaddress.remark = loginresponse.realName;
					// Example: userName "demo@corp" gives account "demo"; without an @ the account
					// keeps its entered value, while address always becomes the full userName.
					int k = loginresponse.userName.indexOf("@");
					if (k != -1)
					{
						mailaddress.account = loginresponse.userName.substring(
								0, k);
					}
					mailaddress.address = loginresponse.userName;
					activity.saveServerAccount(mailaddress);
					OAApp.resetAccountCache(activity);
					SharedPreferences.Editor editor = activity
							.getSharedPreferences(OAApp.getUserName(activity), 0)
							.edit();
					editor.putInt("istrial", j);
					editor.putString("show_date", s);
					editor.putString("show_times", "1");
					editor.commit();
					// Clears every setup-progress flag, including iscreateuser_flag, once the
					// login has succeeded.
					SharedPreferences.Editor editor1 = activity
							.getSharedPreferences("oa_version", 0).edit();
					editor1.putString("selectplat_flag", "");
					editor1.putString("inputplat_flag", "");
					editor1.putString("finishplat_flag", "");
					editor1.putString("platname_flag", "");
					editor1.putString("isplatname_flag", "");
					editor1.putString("iscreateuser_flag", "");
					editor1.commit();
					// The version last stored for this user, or "0" when none has been stored.
					String s1 = activity.getSharedPreferences(
							OAApp.getUserName(activity), 0).getString(
							"oa_version", "0");
					PackageManager packagemanager = activity.getPackageManager();
					// This label is used only if the package lookup fails; any stored version
					// other than "0" then differs from it, so the version upload starts.
					String s2 = "\u5F53\u524D\u7248\u672C\u53F7";
					try
					{
						s2 = packagemanager.getPackageInfo(
								"com.c35.mtd.oa", 0).versionName;
					}
					catch (PackageManager.NameNotFoundException namenotfoundexception)
					{
						namenotfoundexception.printStackTrace();
					}
					// With no stored version, AppInfoUploadRunnable starts. If the stored version
					// differs from the installed one, VersionUploadRunnable starts. Equal versions
					// start nothing. Each runnable runs on a thread of priority 1.
					if ("0".equals(s1))
					{
						AppInfoUploadRunnable appinfouploadrunnable = new AppInfoUploadRunnable(
								this);
						Thread thread = new Thread(appinfouploadrunnable);
						thread.setPriority(1);
						thread.start();
					} else
					if (!s1.equals(s2))
					{
						VersionUploadRunnable versionuploadrunnable = new VersionUploadRunnable(
								this);
						Thread thread1 = new Thread(versionuploadrunnable);
						thread1.setPriority(1);
						thread1.start();
					}
					activity.updateWidget();
					OAPushMessageReceiver.logToFile(
							"LoginActivity\u767b\u9646\u6ce8\u518cIPPush",
							activity);
					PushService.startPush(activity, mailaddress, true);
					// Asks OAService for a first full refresh. The user ID is the reply's address,
					// or the stored user name if that address is null.
					Intent intent = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
					intent.putExtra("FROM_SOURCE", "FROM_SOURCE_ALL");
					intent.putExtra("FRESH_TYPE", "frist");
					String s3;
					if (mailaddress.address != null)
					{
						s3 = mailaddress.address;
					} else
					{
						s3 = OAApp.getUserName(activity);
					}
					intent.putExtra("USER_ID", s3);
					intent.setClass(activity, OAService.class);
					activity.startService(intent);
					i = 2;
					message = loginresponse.message;
				}
				
			} else
			{
				i = 4;
			}
		}
		return i;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return login((MailAddress[])aobj);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		Integer integer = (Integer)obj;
		// removeDialog discards dialog 1, so the next showDialog(1) builds it again.
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
		{
			activity.removeDialog(1);
		}
		switch (integer)
		{
		case 2:
			// On success the chosen platform name is cleared before the main screen opens.
			FinishPlatformActivity.platformName = "";
			FinishPlatformActivity.platformNameFlag = "";
			MainActivity.start(activity);
			ActivityStack.getInstance();
			ActivityStack.finishActivity(activity);
			break;
		// Code 3 shows a dialog: continue retries with a new LoginTask, and leave resets the
		// platform setup and returns to login.
		case 3:
			FinishPlatformActivity.setBackAllowed(activity);
			Dialog dialog = new Dialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.requestWindowFeature(1);
			dialog.setContentView(R.layout.ok_cancel_dialog);
			((TextView) dialog
					.findViewById(R.id.alert_title))
					.setText(R.string.noticetitle);
			((TextView) dialog.findViewById(R.id.alert_info)).setText(activity
					.getString(R.string.userlogin_failed));
			Button button = (Button) dialog
					.findViewById(R.id.sure_bt);
			button.setText(R.string.open_plat_continue);
			button.setOnClickListener(new RetryLoginListener(this, dialog));
			Button button1 = (Button) dialog
					.findViewById(R.id.cancel_bt);
			button1.setText(R.string.open_plat_leave);
			button1.setOnClickListener(new CancelLoginListener(this));
			dialog.show();
			break;
		case 4:
			FinishPlatformActivity.setBackAllowed(activity);
			ToastUtil.showToast(R.string.connect_server_fail);
			break;
		default:
			break;
		}

		// This runs for every code, so the finish button is clickable again whatever the result.
		activity.finishButton.setClickable(true);
	}

	@Override
	protected final void onPreExecute() {
		activity.showDialog(1);
	}
}
