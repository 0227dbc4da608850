/*
 * Handles a pushed pending affair on a worker thread. It fetches the affair by taskInstanceId for
 * the pushed user, stores it as a pending row and caches it. Then, as the user's preferences
 * allow, it replaces that account's notification, refreshes the widget and the pending list, and
 * passes a preview request to PendingAffairHandler. A failed fetch or an answer without a task
 * ends the work before anything is stored.
 */
package com.c35.mtd.oa.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.MainActivity;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairDetails;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.util.CommonUtils;

import java.util.HashMap;

/**
 * 推送的新待办事宜: fetches the affair named by the push, stores it with the pending affairs,
 * notifies the account and shows the floating preview.
 */
public class GetPendingAffairService extends IntentService {

	PendingAffairHandler handler = new PendingAffairHandler(this);

	public GetPendingAffairService() {
		super("GetPendingAffairService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra gives 0, which is still sent to the server.
		long taskInstanceId = intent.getLongExtra("taskInstanceId", 0);
		String userId = intent.getStringExtra("USER_ID");
		ServerApi serverApi = ServerApi.getInstance(this);
		AffairDetails result = serverApi.getAffairDetail(taskInstanceId, "p", userId);
		if (result == null || !result.isSuccess() || result.task == null) {
			return;
		}
		TaskItem taskItem = result.task;
		AffairDatabaseHelper.initialize(this);
		// Type 0 is the type that countAffairsByTypeForUser counts below, so the badge number
		// includes this new row.
		AffairDatabaseHelper.updateAffairNode(result, 0, userId);
		serverApi.saveAffairCache(taskInstanceId, "p", userId);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs.getBoolean("account_notify", true)) {
			// 每个账号一条通知, as OAService posts it
			int notifyID = userId.hashCode();
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(notifyID);
			Notification notification = new Notification(R.drawable.oa_notification, null, System.currentTimeMillis());
			int count = AffairDatabaseHelper.countAffairsByTypeForUser(0, userId);
			notification.number = count;
			String title = getString(R.string.title_part1, userId) + count + getString(R.string.title_part2);
			String ringTone = prefs.getString("account_ringtone", null);
			String startTime = prefs.getString("startTime", "22:00");
			String endTime = prefs.getString("endTime", "7:00");
			// Sound and vibration apply unless quiet hours are on and
			// OAService.isOutsideTimeWindow returns false for the startTime to endTime window
			// (defaults 22:00 and 7:00).
			if (!prefs.getBoolean("set_quite", false) || OAService.isOutsideTimeWindow(startTime, endTime, 0)) {
				if (TextUtils.isEmpty(ringTone)) {
					// An empty ringtone preference falls back to the system's default notification
					// sound.
					notification.sound = Uri.parse("content://settings/system/notification_sound");
				} else {
					notification.sound = Uri.parse(ringTone);
				}
				if (prefs.getBoolean("account_vibrate", true)) {
					Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(CommonUtils.getVibratePattern(), -1);
				}
			}
			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent notificationIntent = new Intent(this, MainActivity.class);
			notificationIntent.putExtra("clearNotif", true);
			notificationIntent.putExtra("currentTabTag", "affairDeal");
			notificationIntent.putExtra("USER_ID", userId);
			// notifyID as the request code keeps one PendingIntent per account, and
			// FLAG_UPDATE_CURRENT puts these extras into it.
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			String text = "";
			// 安全锁: only the title shows
			if (!prefs.getBoolean("set_safe", false) || "".equals(prefs.getString("safe_password", ""))) {
				// States 1, 2 and 3 append the level_h, level_n and level_l strings; any other
				// state leaves the text as extra and creator only.
				text = taskItem.extra + ": " + taskItem.creator;
				if (taskItem.state == 1) {
					text += getString(R.string.level_h);
				} else if (taskItem.state == 2) {
					text += getString(R.string.level_n);
				} else if (taskItem.state == 3) {
					text += getString(R.string.level_l);
				}
			}
			notification.tickerText = text;
			// The builder is recovered from the notification filled in above, and the title, text
			// and tap intent are set on top before it is built again.
			notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(title)
					.setContentText(text).setContentIntent(contentIntent).build();
			notificationManager.notify(notifyID, notification);
		}

		// The widget update and the pending-list broadcast run whether or not a notification was
		// posted.
		Intent updateWidget = new Intent("com.android.widget.UPDATE_OAWIDGET");
		updateWidget.setClass(this, OAWidgetService.class);
		startService(updateWidget);
		sendBroadcast(new Intent("ACTION_FRESH_P"));

		// The preview goes to the handler as message 1, with the user id and task id in a map.
		if (prefs.getBoolean("preview_window_remind", true)) {
			HashMap map = new HashMap();
			map.put("userId", userId);
			map.put("taskInstanceId", taskItem.taskId);
			Message msg = handler.obtainMessage(1, map);
			handler.sendMessage(msg);
		}
	}
}
