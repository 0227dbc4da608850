/*
 * A background service that pulls pending affairs, the user's own affairs and notices from the
 * server into the local database for each stored account, then raises notifications, preview
 * messages and broadcasts so screens can refresh. Callers reach it through intents sent by the
 * static request methods or by a scheduled alarm. onStart turns a refresh intent into
 * NotificationData entries on the shared static requestQueue and starts a worker thread when the
 * running flag is clear. run drains the queue, choosing the refresh methods by each entry's flags,
 * and broadcasts the ids gathered in operateIds. cancelRequested makes the loops return early and
 * leads to the account's data being cleared.
 */
package com.c35.mtd.oa.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.MainActivity;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.entity.Affair;
import com.c35.mtd.oa.entity.Notice2;
import com.c35.mtd.oa.entity.NoticeListResult;
import com.c35.mtd.oa.entity.Notice;
import com.c35.mtd.oa.entity.NoticeDetailResponse;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.entity.TaskListResponse;
import com.c35.mtd.oa.entity.UpdatableItem;
import com.c35.mtd.oa.util.AffairFlowUtil;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.StorageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;

public class OAService extends Service implements Runnable {

	/**
	 * Minutes between scheduled refreshes, read from "account_check_frequency" in
	 * scheduleNextFresh and reduced by one there; 0 or -1 means no alarm is set.
	 */
	int checkFrequency = 120;// default
	boolean pushNotice = false;
	public static boolean processing = false;
	public static boolean autoRefresh = false;
	public static boolean autoSync = false;
	/**
	 * Set by a CANCEL intent and reset by every refresh intent; the refresh loops return as soon
	 * as they see it, and run clears the account data at the end if it is still set.
	 */
	public static boolean cancelRequested = false;
	/**
	 * Also used by run for the current-user check that suppresses notifications in the error
	 * state.
	 */
	static Context appContext;
	/**
	 * Copied from the isSelfFresh extra; when true, onStart queues one entry for every stored
	 * account instead of one for the intent's USER_ID.
	 */
	public static boolean selfFresh = false;
	boolean running = false;
	int startId = -1;
	/**
	 * Comma-terminated tokens of the form id_flag, e.g. an updated affair 12 adds "12_mod,". run
	 * broadcasts it for the current user and empties it after each queue entry.
	 */
	public static volatile String operateIds = "";
	public static boolean showPreview = false;
	/**
	 * Receives messages posted by the worker thread: what 1 with the NotificationData for a
	 * preview, and other codes when storage or memory is short.
	 */
	Handler handler = new ServiceHandler(this);
	NotificationManager notificationManager;
	Notification notification;
	/**
	 * Holds NotificationData entries; duplicate checks in onStart use contains, so they rely on
	 * NotificationData's equals. Being static, it is cleared explicitly in onDestroy, on CANCEL
	 * and on STOP.
	 */
	public static Queue requestQueue = new LinkedList();
	/**
	 * The account whose database rows and folder clearAccountData removes; set by requestCancel
	 * and by the CANCEL intent.
	 */
	public static String userId = "";
	/**
	 * Guards the check-then-start of the worker thread in onStart.
	 */
	final static Object lock = new Object();
	/**
	 * Runs the task that removes the notification after the LED duration; replaced on each use
	 * because a cancelled Timer cannot schedule again.
	 */
	private Timer timer = new Timer();
	/**
	 * Set in showNotification to the stored count of type-0 affairs, and in run to the number of
	 * items fetched in the current pass.
	 */
	int batchCount;

	/**
	 * Returns the noticeId of the last ("nxt") or first ("pre") local notice. It is empty when
	 * there are none or for any other direction.
	 */
	private static String getAdjacentAffairId(String direction,
			String userName) {
		String result = "";
		ArrayList local = AffairDatabaseHelper.getNotices(userName);
		int count = local.size();
		if (count == 0) {
			result = "";
		} else if ("nxt".equals(direction)) {
			result = ((Notice2) local.get(count - 1)).noticeId + "";
		} else if ("pre".equals(direction)) {
			result = ((Notice2) local.get(0)).noticeId + "";
		}
		return result;
	}

	/**
	 * The static request methods store the context in appContext, which clearAccountData relies
	 * on.
	 */
	public static void requestReschedule(Context context) {
		appContext = context;
		Intent intent = new Intent("com.c35.mtd.oa.service.OAService.RESCHEDULE");
		intent.putExtra("isSelfFresh", true);
		intent.putExtra("USER_ID", OAApp.getUserName(context));
		intent.setClass(context, OAService.class);
		context.startService(intent);
	}

	public static void requestCancel(Context context, String userName) {
		appContext = context;
		Intent intent = new Intent("com.c35.mtd.oa.service.OAService.CANCEL");
		intent.setClass(context, OAService.class);
		intent.putExtra("USER_ID", userName);
		userId = userName;
		context.startService(intent);
	}

	/**
	 * Fetches pending affairs changed since the newest local update time, stores each one's detail
	 * in the database and in data.items, drops local affairs missing from the server's full list,
	 * then caches each item and stamps the last-updated time. An invalid response or a cancel
	 * returns early and leaves the timestamp unwritten.
	 */
	private void refreshAffairs(NotificationData data) {
		// Cleared first so showNotification only lists what this pass fetched.
		data.items.clear();
		ServerApi api = ServerApi.getInstance(this);
		AffairDatabaseHelper.initialize(this);
		String from = AffairDatabaseHelper.getLatestUpdateTime(data.userId);
		TaskListResponse response = api.getUpdates(from, data.userId);
		ArrayList updatedItems;
		if (response != null && response.isValid()) {
			updatedItems = response.newTasks;
			// The "nothing new" broadcast is sent only for a user-started refresh of the account
			// currently shown.
			if (updatedItems.size() == 0 && !data.ongoing) {
				if (OAApp.isCurrentUser(this, data.userId == null ? "" : data.userId)) {
					broadcast("NO_AFFAIR_P");
				}
			}
			// pendingCount counts processed items so the list is refreshed in batches of 20 rather
			// than once per item.
			AppConfig.pendingCount = 0;
			// A user-started full refresh with no new tasks also sets forceUpdateFlag, which is
			// read elsewhere.
			if ("FROM_SOURCE_ALL".equals(data.text)) {
				if (!data.ongoing) {
					if (updatedItems.size() == 0) {
						broadcast("NO_AFFAIR");
						AppConfig.forceUpdateFlag = true;
					}
				}
			}
		} else {
			return;
		}
		// Old tasks returned by excludeLocalAffairs are appended to updatedItems, which is the
		// response's own newTasks list, so they are fetched in the same loop as new ones.
		if (response.oldTasks.size() > 0) {
			ArrayList localOlds = AffairDatabaseHelper
					.excludeLocalAffairs(response.oldTasks,data.userId);
			if (localOlds.size() > 0) {
				updatedItems.addAll(localOlds);
			}
		}

		for (UpdatableItem item : (ArrayList<UpdatableItem>) updatedItems) {
			// Counted before the cancel check and whether or not the detail fetch succeeds. With
			// 45 items for the current user, broadcasts follow items 20 and 40 and the final check
			// sends one more for the remaining 5.
			AppConfig.pendingCount++;
			if (cancelRequested) {
				return;
			}
			long id = item.id;
			Affair affair = api.getAffairDetail(id, "p",data.userId);
			if ((affair != null) && affair.isValid()) {
				System.currentTimeMillis();
				operateIds += id + "_mod,";
				data.items.add(affair.task);
				// Stored as type 0, the same type showNotification counts for its title.
				AffairDatabaseHelper.updateAffairNode(affair, 0,data.userId);
			}
			if (OAApp.isCurrentUser(this, data.userId)) {
				if (AppConfig.pendingCount % 20 == 0) {
					broadcast("ACTION_FRESH_P");
					AppConfig.pendingCount = 0;
				}
			}

		}
		// The returned string is appended to operateIds unchanged, so its form must match the
		// comma-terminated tokens.
		String allOldTaskIds = AffairDatabaseHelper.deleteAffairsNotIn(response.allTasks,data.userId);
		operateIds += allOldTaskIds;

		if (OAApp.isCurrentUser(this, data.userId)) {
			// With exactly 20 items and no deletions the count was already reset to 0 after the
			// 20th, so no second broadcast is sent.
			if (AppConfig.pendingCount % 20 != 0 || !CommonUtils.isBlank(allOldTaskIds)) {
				broadcast("ACTION_FRESH_P");
				AppConfig.pendingCount = 0;
			}
		} else {
			// For an account not currently shown, only a count-change broadcast carrying its
			// USER_ID is sent.
			Intent i = new Intent("ACTION_CHANGE_AFFAIR_NUMBER");
			i.putExtra("USER_ID", data.userId);
			sendBroadcast(i);
		}
		// Caching happens after the screen was told to refresh; a cancel here also returns before
		// the timestamp is written.
		for (UpdatableItem item : (ArrayList<UpdatableItem>) updatedItems) {
			if (cancelRequested) {
				return;
			}
			api.saveAffairCache(item.id, "p",data.userId);
		}

		// The timestamp key is prefixed with the account name, so each account keeps its own value
		// in the "oa" preferences.
		SharedPreferences prefs = getSharedPreferences("oa", MODE_PRIVATE);
		String date = CommonUtils.getCurrentDateTime();
		prefs.edit().putString(data.userId+"_PENDINGAFFAIR_LASTUPDATED", date)
				.commit();
	}

	private void broadcast(String action) {
		Intent i = new Intent(action);
		sendBroadcast(i);
	}

	private synchronized void setRunning(boolean running) {
		this.running = running;
	}

	private synchronized boolean isRunning() {
		return running;
	}

	/**
	 * True when the current time, shifted forward by safetyTime minutes, lies outside the span
	 * from t1 to t2. A span where t2 is earlier than t1 crosses midnight. With "22:00" and "7:00"
	 * (1320 and 420) it is true only strictly between 07:00 and 22:00. Equal times always give
	 * false, and an empty time always gives true.
	 */
	public static boolean isOutsideTimeWindow(String t1, String t2, int safetyTime) {
		boolean isOutside = false;
		if ("".equals(t1) || "".equals(t2)) {
			return true;
		}
		int t1Minutes = parseMinutes(t1);
		int t2Minutes = parseMinutes(t2);
		Date d = new Date();
		// safetyTime shifts the current time forward and the sum is not wrapped at midnight, so
		// 23:58 with 3 gives 1441.
		int nowMinutes = d.getHours() * 60 + d.getMinutes() + safetyTime;
		if (t2Minutes > t1Minutes) {
			isOutside = (nowMinutes <= t1Minutes || nowMinutes >= t2Minutes);
		} else if (t2Minutes < t1Minutes) {
			isOutside = (t2Minutes < nowMinutes && nowMinutes < t1Minutes);
		}
		return isOutside;
	}

	/**
	 * Converts "H:MM" to minutes since midnight, e.g. "7:00" gives 420; a string without a colon
	 * throws ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
	 */
	private static int parseMinutes(String string) {
		String[] strings = string.split(":");
		int h = Integer.valueOf(strings[0]);
		int m = Integer.valueOf(strings[1]);
		return h * 60 + m;
	}

	/**
	 * Removes the database rows for the static userId and its folder under external storage.
	 */
	private static void clearAccountData() {
		AffairDatabaseHelper.initialize(appContext);
		AffairDatabaseHelper.deleteUserData(userId);
		FileUtils.deletePath(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/35.com/35oa/" + userId + "/");
	}

	/**
	 * Both CLEAR requests only cancel the notification whose id is the account name's hashCode,
	 * the same id showNotification posts under.
	 */
	public static void requestClear(Context context) {
		appContext = context;
		Intent intent = new Intent("com.c35.mtd.oa.service.OAService.CLEAR");
		intent.putExtra("USER_ID", OAApp.getUserName(context));
		intent.setClass(context, OAService.class);
		context.startService(intent);
	}

	public static void requestClearUser(Context context, String userId) {
		appContext = context;
		Intent intent = new Intent("com.c35.mtd.oa.service.OAService.CLEAR");
		intent.putExtra("USER_ID", userId);
		intent.setClass(context, OAService.class);
		context.startService(intent);
	}

	/**
	 * Sends the ids of every local notice (ids 5 and 9 give "5,9,") together with the first and
	 * last noticeId. An empty or failed result returns before the timestamp is written.
	 */
	private void refreshNotices(NotificationData data) {
		ServerApi api = ServerApi.getInstance(this);

		// data.title holds the FRESH_TYPE extra and is passed to the server as the paging
		// direction.
		String freshType = data.title;
		// This local startId hides the field of the same name.
		String startId = getAdjacentAffairId("pre", data.userId);
		String endId = getAdjacentAffairId("nxt",data.userId);

		ArrayList local = AffairDatabaseHelper.getNotices(data.userId);
		int count = local.size();
		
		String deleteClientIds="";
		if(count!=0){
			for(Iterator<Notice2> i = local.iterator(); i.hasNext();){
				Notice2 notice = i.next();
				deleteClientIds+=notice.noticeId+",";
			}
		}
		 
		NoticeListResult result = api.getNotices(freshType, startId, endId,deleteClientIds, data.userId);
		if (result == null)
			return;
		ArrayList notices = result.notices;
		ArrayList deleteNotices = result.deletedNotices;
		
		SharedPreferences pre =	getSharedPreferences(data.userId, MODE_PRIVATE);
		
		
		// The server's total is stored per account, with an empty value saved as "0".
		pre.edit()
				.putString("noticeCount","".equals(result.dataCount) ? "0":result.dataCount).commit();
		
		
		if(notices.size() == 0 && !data.ongoing ){
            if(OAApp.isCurrentUser(this, data.userId==null?"":data.userId)){
	            broadcast("NO_AFFAIR_N");
			}
		}

		long id = 0;
		int safeCount = 0;

		for (Iterator i = notices.iterator(); i.hasNext();) {

			if (cancelRequested) {
				return;
			}
			Notice notice = (Notice) i.next();
			id = notice.noticeId;
			NoticeDetailResponse response = api.getNoticeDetail(id,data.userId);
			if (response == null || !response.isValid()) {
				continue;
			}
			// The old row is deleted before saving so a changed notice replaces the stored copy.
			AffairDatabaseHelper.deleteNotice(id,data.userId);
			AffairDatabaseHelper.saveNotice(response.notice,data.userId);
			AffairDatabaseHelper.saveNoticeAttachments(
					response.notice.attachments, id, data.userId);
			// Only notices flagged "mod" are reported as modified; deleted ones are reported below
			// with their own flag.
			if("mod".equals(notice.flag)){
				operateIds += id + "_mod,";
			}
			safeCount++;
	        if(OAApp.isCurrentUser(this, data.userId==null?"":data.userId)){
				if (safeCount % 20 == 0) {
					broadcast("ACTION_FRESH_N");
					safeCount = 0;
				}
			}
		}
	
		// Each deleted notice triggers its own refresh broadcast, whichever account it belongs to.
		for (Iterator i = deleteNotices.iterator(); i.hasNext();) {
			
			if (cancelRequested) {
				return;
			}
			Notice notice = (Notice) i.next();
			id = notice.noticeId;
			AffairDatabaseHelper.deleteNotice(id,data.userId);
			operateIds += id + "_"+notice.flag+",";
			broadcast("ACTION_FRESH_N");
		}

		if(OAApp.isCurrentUser(this, data.userId==null?"":data.userId)){
			// Since safeCount is reset to 0 after each batch of 20, this holds whenever the branch
			// is reached; 40 saves end at 0 and still broadcast.
			if (safeCount % 20 != 0 || safeCount == 0)
				broadcast("ACTION_FRESH_N");
		}
		SharedPreferences prefs = getSharedPreferences("oa", MODE_PRIVATE);
		String date = CommonUtils.getCurrentDateTime();
		prefs.edit().putString(data.userId+"_NOTICE_LASTUPDATED", date).commit();
	}

	/**
	 * Re-arms the single refresh alarm from now. The stored minutes are reduced by one: the
	 * default "120" fires after 119 minutes, while a setting of "1" becomes 0 and sets no alarm.
	 */
	private void scheduleNextFresh() {

		cancelAlarm();
		SharedPreferences pre = PreferenceManager
				.getDefaultSharedPreferences(this);
		checkFrequency = Integer.parseInt(pre.getString(
				"account_check_frequency", "120"));
		if (checkFrequency > 0)
			checkFrequency -= 1;

		pushNotice = pre.getBoolean("push_notice", false);
		
		boolean useAlarm = (checkFrequency != -1) && (checkFrequency != 0);
		if (useAlarm) {
			AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// Built with the same action, component and request code 0 as in cancelAlarm;
			// PendingIntent matching ignores extras, so cancelAlarm finds this alarm despite the
			// extra FRESH_TYPE.
			Intent intent = new Intent(
					"com.c35.mtd.oa.service.OAServiceACTION_FRESH");
			intent.putExtra("isSelfFresh", true);
			intent.putExtra("FRESH_TYPE", "pre");
			intent.putExtra("FROM_SOURCE", "FROM_SOURCE_ALL");
			intent.setClassName("com.c35.mtd.oa",
					"com.c35.mtd.oa.service.OAService");
			PendingIntent alarm = PendingIntent.getService(this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Elapsed-realtime wakeup counts time spent asleep and wakes the device when due.
			mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + (checkFrequency * 60000),
					alarm);
		}
	}

	/**
	 * Fetches the user's own affairs within the stored update-time range, saves each valid detail
	 * as type 1, and refreshes the list in batches of 5. The app's readItems and pendingItems are
	 * cleared even when the response is null.
	 */
	private void refreshMyAffairs(NotificationData data) {
		String freshType = data.title;
		ServerApi api = ServerApi.getInstance(this);
		AffairDatabaseHelper.initialize(this);
		String[] timeRange = AffairDatabaseHelper
				.getUpdateTimeRange(data.userId);
		TaskListResponse response = api.getPagedUpdates(freshType,
				timeRange[0], timeRange[1],data.userId);
		OAApp app = (OAApp) getApplication();
		app.readItems.clear();
		app.pendingItems.clear();
		if (response == null)
			return;

		SharedPreferences pre =	getSharedPreferences(data.userId, MODE_PRIVATE);
		
		pre.edit()
				.putString("myAffairCount",
						"".equals(response.dataCount) ? "0" : response.dataCount)
				.commit();
		ArrayList ids = response.newTasks;
		if(ids.size() == 0 && !data.ongoing ){
            if(OAApp.isCurrentUser(this, data.userId==null?"":data.userId)){
	            broadcast("NO_AFFAIR_M");
			}
		}
		int safeCount = 0;
		for (Iterator i = ids.iterator(); i.hasNext();) {
			if (cancelRequested) {
				return;
			}
			UpdatableItem item = (UpdatableItem) i.next();
			long id = item.id;
			Affair affair = api.getAffairDetail(id, "m", data.userId);
			if ((affair != null) && affair.isValid()) {
				System.currentTimeMillis();
				AffairDatabaseHelper.updateAffairNode(affair, 1,data.userId);
				safeCount++;
				operateIds += id + "_mod,";
		        if(OAApp.isCurrentUser(this, data.userId==null?"":data.userId)){
					if (safeCount % 5 == 0) {
						broadcast("ACTION_FRESH_M");
						safeCount = 0;
					}
				}
			}
		}
        if(OAApp.isCurrentUser(this, data.userId==null?"":data.userId)){
			// As in refreshNotices, the count was reset to 0 after each batch of 5, so the final
			// broadcast is sent whenever this branch runs.
			if (safeCount % 5 != 0 || safeCount == 0)
				broadcast("ACTION_FRESH_M");
		}
		SharedPreferences prefs = getSharedPreferences("oa", MODE_PRIVATE);
		String date = CommonUtils.getCurrentDateTime();
		prefs.edit().putString(data.userId+"_MYAFFAIR_LASTUPDATED", date).commit();
	}

	/**
	 * Builds a PendingIntent equal to the one scheduleNextFresh sets, so the alarm manager can
	 * match and cancel it.
	 */
	private void cancelAlarm() {
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
		i.putExtra("isSelfFresh", true);
		i.putExtra("FROM_SOURCE", "FROM_SOURCE_ALL");
		i.setClassName("com.c35.mtd.oa", "com.c35.mtd.oa.service.OAService");
		PendingIntent pi = PendingIntent.getService(this, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mgr.cancel(pi);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Posts one notification per account, its id being the account name's hashCode, so a newer one
	 * replaces the older. Sound, vibration, LED and the text shown follow the user's preferences;
	 * any exception is printed and dropped so the worker loop goes on.
	 */
	private void showNotification(NotificationData data) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		String userName = data.userId;
		if ((data.items == null) || (cancelRequested)) {
			notificationManager.cancel(userName.hashCode());
			return;
		}
		try {
			notificationManager.cancel(userName.hashCode());
			Intent i = new Intent(this, MainActivity.class);
			i.putExtra("clearNotif", true);
			i.putExtra("currentTabTag", "affairDeal");
			i.putExtra("USER_ID", data.userId);
			// A unique action keeps each activity intent distinct when the PendingIntent is
			// created.
			i.setAction(String.valueOf(System.currentTimeMillis()));
			PendingIntent pending = PendingIntent.getActivity(this, userName
					.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);
			notification = new Notification(R.drawable.oa_notification, null,
					System.currentTimeMillis());
			AffairDatabaseHelper.initialize(this);
			
			batchCount = AffairDatabaseHelper.countAffairsByTypeForUser(0,data.userId);
			notification.number = batchCount;
			String title = getString(R.string.title_part1, userName)
					+ batchCount + getString(R.string.title_part2);
			SharedPreferences pre = PreferenceManager
					.getDefaultSharedPreferences(this);
			String ringtone = pre.getString("account_ringtone", null);
			boolean vibrate = pre.getBoolean("account_vibrate", true);
			boolean flashingLight = pre.getBoolean("flashing_led_lights", false);
			int intervalMinute = Integer.parseInt(pre.getString(
					"account_led_duration", "-1"));
			String startTime = pre.getString("startTime", "22:00");
			String endTime = pre.getString("endTime", "7:00");
			boolean setQuite = pre.getBoolean("set_quite", false);
			// In quiet mode, sound and vibration happen only outside the quiet window; inside it
			// the notification is silent. Without quiet mode an empty ringtone falls back to the
			// system default notification sound.
			if (setQuite) {
				if (isOutsideTimeWindow(startTime, endTime, 0)) {
					if (TextUtils.isEmpty(ringtone)) {
						notification.sound = null;
					} else {
						Uri sound = Uri.parse(ringtone);
						notification.sound = sound;
					}
					if (vibrate) {
						Vibrator vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
						vibrator.vibrate(CommonUtils.getVibratePattern(), -1);
					}
				}
			} else {
				if (TextUtils.isEmpty(ringtone)) {
					Uri sound = Uri
							.parse("content://settings/system/notification_sound");
					notification.sound = sound;
				} else {
					Uri sound = Uri.parse(ringtone);
					notification.sound = sound;
				}
				if (vibrate) {
					Vibrator vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
					vibrator.vibrate(CommonUtils.getVibratePattern(), -1);
				}
			}
			if (flashingLight) {
				notification.ledARGB = 0xFF0000;
				// A duration of -1 keeps the notification; otherwise it is removed after the set
				// minutes, e.g. 5 gives 300000 ms.
				if (-1 != intervalMinute) {
					timer.cancel();
					timer = new Timer();
					NotificationCancelTask cancelTask = new NotificationCancelTask(
							this, userName);
					timer.schedule(cancelTask, intervalMinute * 60 * 1000L);

				}
			}
			notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

			String letPwd = pre.getString("safe_password", "");
			// When a safe password is set and enabled, ticker and content text stay blank so no
			// affair details appear.
			if (!pre.getBoolean("set_safe", false) || "".equals(letPwd)) {
				Iterator it = data.items.iterator();
				String content = "";
				while (it.hasNext()) {
					TaskItem item = (TaskItem) it.next();
					// States 1, 2 and 3 map to the three level strings; items with any other state
					// add nothing to the ticker.
					if (item.state == 1) {
						content += item.extra + ": " + item.creator
								+ getString(R.string.level_h);
					} else if (item.state == 2) {
						content += item.extra + ": " + item.creator
								+ getString(R.string.level_n);
					} else if (item.state == 3) {
						content += item.extra + ": " + item.creator
								+ getString(R.string.level_l);
					}
				}
				notification.tickerText = content;
				String text = "";

				// Uses the first item, so data.items must not be empty; run calls this only when
				// it holds at least one item.
				if (((TaskItem) data.items.get(0)).state == 1) {
					text += getString(R.string.level_h);
				} else if (((TaskItem) data.items.get(0)).state == 2) {
					text += getString(R.string.level_n);
				} else if (((TaskItem) data.items.get(0)).state == 3) {
					text += getString(R.string.level_l);
				}
				notification = Notification.Builder.recoverBuilder(OAService.this, notification).setContentTitle(title)
						.setContentText(((TaskItem) data.items.get(0)).extra + ": "
								+ ((TaskItem) data.items.get(0)).creator + " "
								+ text).setContentIntent(pending).build();
			} else {
				notification.tickerText = "";
		        
				notification = Notification.Builder.recoverBuilder(OAService.this, notification).setContentTitle(title)
						.setContentText("").setContentIntent(pending).build();
			}
			// Skipped if a cancel arrived while the notification was being built.
			if (!cancelRequested) {
				notificationManager.notify(userName.hashCode(), notification);
			}
			
	        Intent intent5=new Intent("com.android.widget.UPDATE_OAWIDGET"); 
	        intent5.setClass(this, OAWidgetService.class);
	        this.startService(intent5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue is static, so it is emptied when the service is destroyed.
		requestQueue.clear();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
		// With no account there is nothing to refresh, so the widget and alarm are removed and
		// this start is stopped.
		if(OAApp.getAccount(this) == null){
			OAApp.removeWidget(this);
			cancelAlarm();
			stopSelf(startId);
			return;
		}
		this.startId = startId;
		if (intent != null) {
			String action = intent.getAction();
			NotificationData data = new NotificationData(this);
			cancelRequested = false;
			data.ongoing = intent.getBooleanExtra("isSelfFresh", false);
			selfFresh = intent.getBooleanExtra("isSelfFresh", false);
			if ("com.c35.mtd.oa.service.OAServiceACTION_FRESH".equals(action)
					|| "com.c35.mtd.oa.service.OAService.SERVER_PUSH"
							.equals(action)) {
				data.title = intent.getStringExtra("FRESH_TYPE");
				data.text = intent.getStringExtra("FROM_SOURCE");
				data.userId = intent.getStringExtra("USER_ID");
				// The flags choose what run refreshes: autoCancel for pending affairs, silent for
				// own affairs, dirty for notices. FROM_SOURCE_ALL sets all three; P, M and N set
				// one each. A self refresh, marked ongoing, refreshes all three anyway.
				if ("FROM_SOURCE_ALL".equals(data.text)) {
					data.autoCancel = true;
					data.silent = true;
					data.dirty = true;
				} else if ("FROM_SOURCE_P".equals(data.text)) {
					data.autoCancel = true;
					data.silent = false;
					data.dirty = false;
				} else if ("FROM_SOURCE_M".equals(data.text)) {
					data.autoCancel = false;
					data.silent = true;
					data.dirty = false;
				} else if ("FROM_SOURCE_N".equals(data.text)) {
					data.autoCancel = false;
					data.silent = false;
					data.dirty = true;
				}
				// A scheduled refresh fans out to every stored account, each entry getting that
				// account's address as userId and skipped if an equal entry is already queued.
				if (selfFresh == true) {
					List<MailAddress> accounts = UserDbHelper.getInstance(this).getAllUsers();
				  for (MailAddress mailaddress : accounts) {
						NotificationData temp = new NotificationData(this);
						temp.ongoing = data.ongoing;
						temp.title = data.title;
						temp.text = data.text;
						temp.userId=mailaddress.address;
						temp.autoCancel = data.autoCancel;
						temp.silent = data.silent;
						temp.dirty = data.dirty;
					
						if(requestQueue.contains(temp)){
						  continue;
						}
				
						showPreview = intent.getBooleanExtra("ISSHOW", false);
						requestQueue.add(temp);
					}
				} else {
					if(requestQueue.contains(data)){
						 
					}else{
						showPreview = intent.getBooleanExtra("ISSHOW", false);
						requestQueue.add(data);
					}
				}
				// Every refresh intent re-arms the alarm, so the next scheduled refresh is counted
				// from now.
				scheduleNextFresh();
				cancelRequested = false;
				// A worker already running keeps looping until the queue is empty, so new entries
				// are picked up without a second thread.
				synchronized (lock) {
					if (!isRunning()) {
						setRunning(true);
						new Thread(this).start();
					}
				}

			} else if ("com.c35.mtd.oa.service.OAService.RESCHEDULE"
					.equals(action)) {
				scheduleNextFresh();
				stopSelf(startId);
			} else if ("com.c35.mtd.oa.service.OAService.CANCEL"
					.equals(action)) {
				// The flag makes a running refresh return early; data is cleared now and again at
				// the end of run if the flag is still set.
				cancelRequested = true;
				userId = intent.getStringExtra("USER_ID");
				cancelAlarm();
				OAApp.broadcastPendingCount(this);
				clearAccountData();
				stopSelf(startId);
				requestQueue.clear();
			} else if ("com.c35.mtd.oa.service.OAService.SETTING"
					.equals(action)) {
		
				cancelAlarm();
				scheduleNextFresh();
				stopSelf(startId);
				
			} else if ("com.c35.mtd.oa.service.OAService.CLEAR".equals(action)) {
				// CLEAR only removes the account's notification and does not stop the service.
				String userName = intent.getStringExtra("USER_ID");
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				nm.cancel(userName.hashCode());
			}else if (".STOP_ALARMMANAGER".equals(action)) {
				cancelAlarm();
				stopSelf(startId);
				requestQueue.clear();
				stopSelf();
			}
		}
		super.onStart(intent, startId);
	}

	@Override
	public void run() {
		// With the SD card mounted, free space there is required; otherwise more than 10 MiB of
		// available memory is. On failure a code is posted to the handler and the queued entries
		// stay for a later start.
		if (StorageUtil.isSdCardMounted()) {
			if (!StorageUtil.hasEnoughSpace()) {
				Message msg = new Message();
				msg.what = 20971520;
				handler.sendMessage(msg);
				this.setRunning(false);
				return;
			}
		} else {
			ActivityManager mgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			mgr.getMemoryInfo(info);
			if (info.availMem > 10L * 1024L * 1024L) {

			} else {
				Message msg = new Message();
				msg.what = 10485760;
				handler.sendMessage(msg);
				this.setRunning(false);
				return;
			}
		}
		AppConfig.offlineMode = true;
		
		this.setRunning(true);
		SharedPreferences pre = PreferenceManager
				.getDefaultSharedPreferences(this);
		String startTime = pre.getString("startTime", "22:00");
		String endTime = pre.getString("endTime", "7:00");
		// Quiet settings are read once for the whole drain of the queue.
		boolean setQuite = pre.getBoolean("set_quite", false);
		while (!requestQueue.isEmpty()) {
			NotificationData data = (NotificationData) requestQueue.poll();
			boolean valid = true;
			if (setQuite) {
				// In quiet mode a scheduled entry is dropped while the time plus 3 minutes is
				// inside the window; user-started entries always run. With 22:00 to 7:00, a
				// scheduled entry at 21:58 gives 22:01 and is dropped.
				if (isOutsideTimeWindow(startTime, endTime, 3) || !data.ongoing) {
					valid = true;
				} else {
					valid = false;
				}
			}
			if (!valid) {
				continue;
			}
			if (data.autoCancel || data.ongoing) {
				this.refreshAffairs(data);
				if(OAApp.isCurrentUser(this, data.userId==null?"":data.userId)){
	        		Intent intent5 = new Intent("com.android.widget.UPDATE_OAWIDGET"); 
	        		intent5.setClass(this, OAWidgetService.class);
	        		this.startService(intent5);
	        		OAApp.broadcastPendingCount(this);
	        		broadcast("END_MOVE_P");
				}
				
				SharedPreferences pre2 = PreferenceManager
						.getDefaultSharedPreferences(this);
				boolean pushAffair = pre2.getBoolean("account_notify", true);

				boolean allowPreview = pre2.getBoolean(
						"preview_window_remind", true);
				// Notification and preview are skipped for the current account while errorState is
				// positive.
				if ((pushAffair || allowPreview)
						&& !(AppConfig.errorState > 0&&
								OAApp.isCurrentUser(appContext, data.userId))) {
					if (data.items != null) {
						batchCount = data.items.size();
					}

					// Only items fetched in this pass count, so nothing is shown when no pending
					// affair changed.
					if (data.items.size() > 0) {
						if (pushAffair) {
							showNotification(data);
						}
					    
						if(allowPreview){
						   	if (!cancelRequested && data.items != null
									&& data.items.size() != 0) {
						
								
								Message msg = new Message();
								msg.what = 1;
								msg.obj = data;
								handler.sendMessage(msg);
						    }
						}
					}
				}
			}

			if (data.silent || data.ongoing) {
				this.refreshMyAffairs(data);
			}
			if (data.dirty || data.ongoing) {
				this.refreshNotices(data);
			}
			// Flows are synced only on a user-started full refresh.
			if ("FROM_SOURCE_ALL".equals(data.text) && !data.ongoing) {
			   
				AffairFlowUtil.syncFlows(this, data.userId==null?"":data.userId);
					
				broadcast("ACTION_FRESH_F");
			}
			
			if(OAApp.isCurrentUser(this, data.userId==null?"":data.userId)){
				Intent i = new Intent("com.c35.mtd.oa.updateMessage");
				i.putExtra("ID_OPERATE", operateIds);
		   
				if (!"".equals(operateIds))
					sendBroadcast(i);
				
			}
			// Emptied after every entry so ids from one account are not broadcast with the next.
			operateIds = "";
		}
		// A cancel that arrived during the drain clears the cancelled account and removes its
		// notification.
		if (cancelRequested) {
			this.clearAccountData();
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(userId.hashCode());
		}

		this.setRunning(false);
		// offlineMode stays true for the whole drain and is switched off only here.
		AppConfig.offlineMode = false;
	}
}
