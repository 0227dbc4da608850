/*
 * Retry button of the failed-login dialog. It closes the dialog and starts a new LoginTask with
 * the screen's current mail address, because an AsyncTask can be executed only once.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.view.View;

import com.c35.mtd.oa.util.MailAddress;

/**
 * 重新登录
 */
final class RetryLoginListener implements android.view.View.OnClickListener {
	final LoginTask task;
	private final Dialog dialog;

	RetryLoginListener(LoginTask logintask, Dialog dialog1) {
		super();
		task = logintask;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		(new LoginTask(task.activity)).execute(new MailAddress[] { task.activity.mailAddress });
	}
}
