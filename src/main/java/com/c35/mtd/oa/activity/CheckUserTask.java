/*
 * Asks the server to set up a trial account (loginExperience) and, if the user is new, logs into
 * it. onPreExecute shows dialog 13. doInBackground sends user@platform, the password and the phone
 * number, and turns the reply into a result code. onPostExecute closes the dialog and acts on that
 * code: it either schedules a LoginTask or makes the finish button clickable again with a message.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.CheckResponse;
import com.c35.mtd.oa.util.ToastUtil;
import com.c35.mtd.oa.util.MailAddress;

/**
 * 检验用户是否已存在
 */
final class CheckUserTask extends AsyncTask {
	final FinishPlatformActivity owner;
	String message = "";

	CheckUserTask(FinishPlatformActivity finishplatformactivity) {
		super();
		owner = finishplatformactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		// Example: user field " demo " on platform "corp" gives "demo@corp", because the field is
		// trimmed first.
		String s = (new StringBuilder(
				String.valueOf(owner.usernameEdit.getText().toString().trim())))
				.append("@")
				.append(FinishPlatformActivity.platformName)
				.toString();
		String s1 = owner.passwordEdit.getText().toString().trim();
		String s2 = owner.phoneEdit.getText().toString().trim();
		CheckResponse checkresponse = ServerApi.getInstance(owner)
				.loginExperience(s, s1, s2);
		// Result codes are 11 when the server answered success, 12 when it refused and 4 when
		// there was no reply; onPostExecute switches on them.
		int i = 0;
		if (checkresponse != null)
		{
			message = checkresponse.message;
			if (checkresponse.isSuccess())
			{
				i = 11;
				// Flag "1" sets userExists, and the check's value then replaces the reply message;
				// any other flag clears userExists.
				if (checkresponse.check.getFlag().equals("1"))
				{
					message = checkresponse.check.getValue();
					owner.userExists = true;
				} else
				{
					owner.userExists = false;
				}
			} else
			{
				i = 12;
			}
		} else
		{
			i = 4;
		}
		return i;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		Integer integer = (Integer)obj;
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
		{
			owner.removeDialog(13);
		}
		switch (integer)
		{
		case 11:
			if (owner.userExists)
			{
				ToastUtil.showToast(R.string.create_user_exist);
				owner.finishButton.setClickable(true);
				FinishPlatformActivity.setBackAllowed(owner);
				break;
			}
			// Only a new user reaches here; after a three-second pause, posted so the screen
			// stays responsive, a LoginTask logs in with the owner's mail address.
			OAApp.mainHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					(new LoginTask(owner)).execute(new MailAddress[] { owner.mailAddress});
				}
			}, 3000L);
			break;
		// On a refusal or no reply, iscreateuser_flag is set to "1" and the finish button becomes
		// clickable so the user can try again.
		case 12:
			FinishPlatformActivity.setBackAllowed(owner);
			SharedPreferences.Editor editor = owner
					.getSharedPreferences("oa_version", 0).edit();
			editor.putString("iscreateuser_flag", "1");
			editor.commit();
			owner.finishButton.setClickable(true);
			ToastUtil.showToast(R.string.create_user_failed);
			break;
		case 4:
			FinishPlatformActivity.setBackAllowed(owner);
			SharedPreferences.Editor editor1 = owner
					.getSharedPreferences("oa_version", 0).edit();
			editor1.putString("iscreateuser_flag", "1");
			editor1.commit();
			owner.finishButton.setClickable(true);
			ToastUtil.showToast(R.string.connect_server_fail);
			break;
		default:
			break;
		}

	}

	@Override
	protected final void onPreExecute() {
		owner.showDialog(13);
	}
}
