/*
 * Runs account deletion off the UI thread while the activity's progress dialog is shown.
 * deleteAccount looks up the user by deleteUserId, stores getSavedAccount() in pendingTask and may
 * call PushService.startPush with false. It then clears account data, settings and the
 * notification with id deleteUserId.hashCode(), asks OAService to cancel and sets its
 * cancelRequested flag, clearing the cache only for the current account; any exception yields
 * false. On true, onPostExecute either finishes all other tracked screens and starts
 * LoginActivity, or sets result 20.
 */
package com.c35.mtd.oa.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.c35.mtd.oa.service.OAPushMessageReceiver;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.service.PushService;

/**
 * 账号删除任务。
 */
final class AccountDeleteTask extends AsyncTask<Object, Object, Object> {
	final AccountDeleteActivity activity;

	AccountDeleteTask(AccountDeleteActivity accountdeleteactivity) {
		activity = accountdeleteactivity;
	}

	@Override
	protected final void onPreExecute() {
		activity.progressDialog.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return deleteAccount();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		if ((Boolean) obj) {
			if (activity.isCurrentAccount) {
				com.c35.mtd.oa.util.ActivityStack.getInstance();
				com.c35.mtd.oa.util.ActivityStack.finishAllExcept(AccountDeleteActivity.class);
				LoginActivity.start(activity);
			} else {
				activity.setResult(20);
			}
		}
		// Runs on failure as well, so the dialog closes and the activity finishes whatever the
		// outcome.
		activity.progressDialog.cancel();
		activity.finish();
	}

	/**
	 * 删除账号
	 */
	private Boolean deleteAccount() {
		Boolean bflag = false;
		try {
			// 获取要删除的账号
			com.c35.mtd.oa.util.MailAddress mailAddress = com.c35.mtd.oa.database.UserDbHelper
					.getInstance(activity).getUser(activity.deleteUserId);

			activity.pendingTask = activity.getSavedAccount();

			// Push is switched off only for an existing account whose saved push state is "1".
			if (mailAddress != null && activity.pendingTask != null
					&& activity.pendingTask.appCode.equals("1")) {
				OAPushMessageReceiver.logToFile("AccountDeleteActivity删除账号退订IPPush",
						activity);
				PushService.startPush(activity, mailAddress, false);
			}

			// 数据清理
			activity.clearAccountData();
			activity.clearAccountSettings();

			// 通知栏清理
			NotificationManager notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(activity.deleteUserId.hashCode());
			// 停止删除用户服务
			OAService.requestCancel(activity, activity.deleteUserId);
			// 添加服务停止标志
			OAService.cancelRequested = true;
			// 删除缓存
			if (activity.isCurrentAccount) {
				activity.clearCache();
			}

			bflag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bflag;
	}
}
