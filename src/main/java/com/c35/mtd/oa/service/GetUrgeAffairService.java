/*
 * Handles one urge push per intent for an affair and user. When NetworkStateChecker.checkNetwork
 * returns false, it makes no server call and posts a generic reminder built only from the intent's
 * taskInstanceId and USER_ID. Otherwise it fetches the affair detail through ServerApi, writes it
 * to the affair database and cache, and posts a notification naming the task unless the
 * safe-password setting hides it. Both paths take sound and vibration settings from default shared
 * preferences and open AffairDetailActivity on tap. A successful fetch also restarts
 * OAWidgetService and broadcasts ACTION_FRESH_P.
 */
package com.c35.mtd.oa.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairDetails;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.NetworkStateChecker;

/**
 * As an IntentService, intents are handled one after another on a single worker thread, and the
 * service stops itself once its queue is empty.
 */
public class GetUrgeAffairService  extends IntentService {

	public GetUrgeAffairService() {
		super("GetUrgeAffairService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing taskInstanceId yields 0, while USER_ID must be present, because the hashCode
		// call below throws on a null string.
		long affairID = intent.getLongExtra("taskInstanceId", 0);
		// Example id: affair 5 and user u1 give 5 + 3676 = 3681; the long affair id is cast to int
		// before adding, and the int sum wraps silently on overflow.
		String currentUserId = intent.getStringExtra("USER_ID");
        
		//用用户id的hashcode加上affairId，保证不同用户下相同id的通知是不同的
		int notifyID = (int) affairID + currentUserId.hashCode();
		
		// In this branch the notification carries only the user id in its title and the affair id
		// in its tap intent.
		if(!NetworkStateChecker.checkNetwork(this,true)){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean notify = prefs.getBoolean("account_notify", true);
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(notifyID);
			// The legacy constructor supplies icon and time; sound and flags set on this object
			// are carried into the builder by recoverBuilder.
			Notification notification = new Notification(R.drawable.fore, null,  System.currentTimeMillis()) ;
			String ringTone = "";
			boolean vibrate = false; 
			boolean isQuiet = false;
			ringTone = prefs.getString("account_ringtone", null);
			String startTime = prefs.getString("startTime", "22:00");
			String endTime = prefs.getString("endTime", "7:00");
			isQuiet = prefs.getBoolean("set_quite", false);
			// Sound and vibration apply when quiet hours are off, or when the time is outside the
			// stored window (22:00 to 7:00 by default); otherwise the notification is silent.
			if(!isQuiet || OAService.isOutsideTimeWindow(startTime, endTime, 0)){
				vibrate = prefs.getBoolean("account_vibrate", true);
				if (TextUtils.isEmpty(ringTone)) {
					notification.sound = Uri.parse("content://settings/system/notification_sound");
				} else {
					notification.sound = Uri.parse(ringTone);
				}
				if (vibrate) {
		            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		            vibrator.vibrate(CommonUtils.getVibratePattern(), -1);
		        }
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent notificationIntent = new Intent(this, AffairDetailActivity.class);
			long[] taskInstanceIds={affairID};
			notificationIntent.putExtra("affair_id", affairID);
			notificationIntent.putExtra("affair_type", 0);
			notificationIntent.putExtra(AppConfig.affairIdsKey, taskInstanceIds);
			notificationIntent.putExtra("clearNotif", true);
			notificationIntent.putExtra("isHas", true);
			// Using notifyID as request code keeps one PendingIntent per affair and user, and
			// FLAG_UPDATE_CURRENT writes the latest extras into an existing match.
			PendingIntent contentIntent = PendingIntent.getActivity(this, notifyID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.tickerText = getResources().getString(R.string.fore_times,currentUserId);
			// The title is the fore_times string formatted with the user id, and the content text
			// is empty.
			notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(getResources().getString(R.string.fore_times, currentUserId)).setContentText("").setContentIntent(contentIntent).build();
			notificationManager.notify(notifyID, notification);
		}else{
			ServerApi serverApi = ServerApi.getInstance(this);
			String affairType = "p";
			AffairDetails result = serverApi.getAffairDetail(affairID, affairType,
					currentUserId);
			// A null or unsuccessful response ends the handler with no notification and no
			// refresh; a successful response with no task still refreshes the widget and list.
			if (result != null && result.isSuccess()) {
				if (result.task != null) {
					//保存该事件到缓存中
					long messageId = result.task.taskId;
					TaskItem taskItem = result.task;
					AffairDatabaseHelper.initialize(this);
					AffairDatabaseHelper.updateAffairNode(result, 0, currentUserId);
					// Long.parseLong throws on a null or non-numeric queryKey, which stops the
					// handler before any notification or refresh.
					serverApi.saveAffairCache(Long.parseLong(result.task.queryKey), affairType, currentUserId);
					//发出该事件的通知
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
					boolean notify = prefs.getBoolean("account_notify", true);
					
					NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					notificationManager.cancel(notifyID);
					Notification notification = new Notification(R.drawable.fore, null,  System.currentTimeMillis()) ;
					
					String ringTone = "";
					boolean vibrate = false; 
					boolean isQuiet = false;
					ringTone = prefs.getString("account_ringtone", null);
					//获取出静音时段
					String startTime = prefs.getString("startTime", "22:00");
					String endTime = prefs.getString("endTime", "7:00");
					isQuiet = prefs.getBoolean("set_quite", false);
					// Same quiet-hour test as the branch above.
					if(!isQuiet || OAService.isOutsideTimeWindow(startTime, endTime, 0)){
						vibrate = prefs.getBoolean("account_vibrate", true);
						if (TextUtils.isEmpty(ringTone)) {
							notification.sound = Uri.parse("content://settings/system/notification_sound");
						} else {
							notification.sound = Uri.parse(ringTone);
						}
						if (vibrate) {
				            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				            vibrator.vibrate(CommonUtils.getVibratePattern(), -1);
				        }
					}

					
					// Example: extra Report and creator admin give "Report:admin " followed by the
					// fored string.
					String body = taskItem.extra + ":"+taskItem.creator+" "+ getResources().getString(R.string.fored);
					notification.tickerText = body;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					Intent notificationIntent = new Intent(this, AffairDetailActivity.class);
					long[] taskInstanceIds = { taskItem.taskId };
					notificationIntent.putExtra("affair_id", taskItem.taskId);
					notificationIntent.putExtra("affair_type", 0);
					notificationIntent.putExtra(AppConfig.affairIdsKey, taskInstanceIds);
					notificationIntent.putExtra("clearNotif", true);
					notificationIntent.putExtra("USER_ID", currentUserId);
					// 添加安全策略判断
					String sPwd = prefs.getString("safe_password", "");
					boolean isSafe = prefs.getBoolean("set_safe", false);
					PendingIntent contentIntent = PendingIntent.getActivity(this, notifyID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					// With set_safe on and a non-empty safe_password, the ticker and text are
					// blanked so only the title shows.
					if (isSafe && !"".equals(sPwd)) {
						notification.tickerText = "";
						notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(getResources().getString(R.string.fore_times, currentUserId)).setContentText("").setContentIntent(contentIntent).build();
							} else {
						String affairLevel = "";
						// 代办事紧急程度
						if (taskItem.state == 1){
							affairLevel += getResources().getString(R.string.level_h);
						}else if (taskItem.state == 2){
							affairLevel += getResources().getString(R.string.level_n);
						}else if (taskItem.state == 3){
							affairLevel += getResources().getString(R.string.level_l);
						}

						notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(getResources().getString(R.string.fore_times, currentUserId)).setContentText(body+affairLevel).setContentIntent(contentIntent).build();
							}
					notificationManager.notify(notifyID, notification);
				}
				//发broadcast到widget;
				Intent updateWidget = new Intent(
						"com.android.widget.UPDATE_OAWIDGET");
				// setClass makes the intent explicit, so OAWidgetService receives it whatever the
				// action string.
				updateWidget.setClass(this, OAWidgetService.class);
				// 启动OAWidgetService去更新Widget
				startService(updateWidget);
				//发广播刷新待办事务
        		sendBroadcast(new Intent("ACTION_FRESH_P"));
			}
		}
	}

}
