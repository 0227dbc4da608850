/*
 * Fetches a pushed company notice by id for a user, replaces its stored copy and attachments in
 * the affair database, records the fetch time per user, broadcasts ACTION_FRESH_N and posts a
 * notification that opens MainActivity on the companyNotice tab. Nothing happens when
 * NetworkStateChecker.checkNetwork returns false or the response is null or unsuccessful. The
 * fields are filled and read within a single onHandleIntent call.
 */
package com.c35.mtd.oa.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.MainActivity;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.NoticeDetailResponse;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.NetworkStateChecker;

import java.util.Date;

public class NoticeService extends IntentService {
	/**
	 * These fields hold per-intent state; because intents are handled one at a time on one worker
	 * thread, each call overwrites the previous values.
	 */
	private NotificationManager notificationManager;
	private Notification notification;
	private int noticeId;
	private String userId;
	private String noticeContent;
	private String noticeTitle;

	public NoticeService() {
		super("");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing noticeId yields 0, while USER_ID must be present, since userId.hashCode below
		// throws on null.
		noticeId = intent.getIntExtra("noticeId", 0);
		userId = intent.getStringExtra("USER_ID");
		if (NetworkStateChecker.checkNetwork(this,true)) {
			ServerApi serverApi = ServerApi.getInstance(this);
			NoticeDetailResponse result = serverApi.getNoticeDetail(noticeId, userId);
			if (result != null && result.isSuccess()) {
				
				// The old rows for this notice and user are deleted before the new notice and its
				// attachments are saved.
				AffairDatabaseHelper.deleteNotice(noticeId, userId);

				AffairDatabaseHelper.saveNotice(result.notice,userId);
				AffairDatabaseHelper.saveNoticeAttachments(result.notice.attachments, noticeId,userId);
				
				noticeTitle = result.notice.noticeName;
				noticeContent = result.notice.noticeContent;
				//发广播更新主页面上的公告列表
        		sendBroadcast(new Intent("ACTION_FRESH_N"));
        		Date date = new Date();
        		//把当前时间保存为公告的最后更新时间
				SharedPreferences localSharedPre = getSharedPreferences("oa", Context.MODE_PRIVATE);
				Editor editor = localSharedPre.edit();
				// The key is per user, e.g. u1 stores under u1_NOTICE_LASTUPDATED; toLocaleString
				// formats with the device locale, and commit writes synchronously.
				editor.putString(userId+"_NOTICE_LASTUPDATED", date.toLocaleString() );
				editor.commit();
				//发出推送的通知
				String tickerText =  result.notice.noticeContent +":" + result.notice.noticeName;;
				String title = userId +":" + this.getResources().getString(R.string.one_notice);
				String content = result.notice.noticeContent +":" + result.notice.noticeName;
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notification = new Notification(R.drawable.noticepush, tickerText, System.currentTimeMillis());
				// Example: notice 12 for user u1 gives 12 + 3676 = 3688, the same value used as
				// the PendingIntent request code below.
				int notifyID = this.noticeId+userId.hashCode();
				//清除掉之前的通知
				notificationManager.cancel(notifyID);
				Intent notificationIntent = new Intent(this,MainActivity.class);//跳转到主界面的公告页
				notificationIntent.putExtra("currentTabTag", "companyNotice");
				notificationIntent.putExtra("USER_ID", userId);
				
				PendingIntent contentIntent = PendingIntent.getActivity(this, notifyID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				String ringTone = prefs.getString("account_ringtone", null);
				String startTime = prefs.getString("startTime", "22:00");
				String endTime = prefs.getString("endTime", "7:00");
				boolean vibrate = prefs.getBoolean("account_vibrate", true);
				boolean isQuiet = prefs.getBoolean("set_quite", false);

				String sPwd = prefs.getString("safe_password", "");
				boolean isSafe = prefs.getBoolean("set_safe", false);

                // This safe-mode rebuild is repeated after sound and flags are set, so the final
                // notification carries them.
                if (isSafe && !"".equals(sPwd)) {
                    notification.tickerText = "";
                    notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(title).setContentText("").setContentIntent(contentIntent).build();
                }
				//设置了静音时段
				if (isQuiet) {
					if (OAService.isOutsideTimeWindow(startTime, endTime, 0)) {
						if (TextUtils.isEmpty(ringTone)) {
							notification.sound = null;
						}else{
							notification.sound = Uri.parse(ringTone);
						}
						// Vibration runs directly through Vibrator rather than through the
						// notification, and a repeat index of -1 plays the pattern once.
						if (vibrate) {
				            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				            vibrator.vibrate(CommonUtils.getVibratePattern(), -1);
				        }
					}
				}else{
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
				notification.number = 1;

                // Safe mode shows only the title; otherwise the text is noticeContent:noticeName.
                if (isSafe && !"".equals(sPwd)) {
                    notification.tickerText = "";
                    notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(title).setContentText("").setContentIntent(contentIntent).build();
                } else {
                    notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle(title).setContentText(content).setContentIntent(contentIntent).build();
                }
                notificationManager.notify(notifyID, notification);
			}
			
		}
	}
}
