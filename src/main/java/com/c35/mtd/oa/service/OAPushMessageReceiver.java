/*
 * Turns broadcasts from the push channel into app work. On a message broadcast, marker substrings
 * in the "SmsData" extra choose the action: start a list refresh, fetch one pending or urged
 * affair, fetch a notice, drop a finished task, switch push on or off, or post an urgency
 * notification. Subscribe and unsubscribe results are logged with a readable code. Unless the code
 * is in the no-retry set, a retry is scheduled five minutes later on the shared static timer, and
 * a success cancels that timer and replaces it. registerAgain and unregisterAgain find an account
 * and pass it to PushService.startPush. Every log line also goes to an HTML file on external
 * storage that is deleted and restarted once it grows too large.
 */
package com.c35.mtd.oa.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.activity.ConfigValues;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.entity.UserInfo;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.FileLogger;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class OAPushMessageReceiver extends BroadcastReceiver {
	
	
	/**
	 * Set to true whenever a retry is scheduled below; nothing in this class resets it.
	 */
	public static boolean retrying=false;
	/**
	 * Failed subscribe or unsubscribe results with these codes are not retried. contains()
	 * compares the autoboxed Integer values with equals, so the check matches by value.
	 */
	final static ArrayList<Integer> noRetryCodes = new ArrayList<Integer>();
	
	/**
	 * Assigned and used only in the urgency-notification branch of onReceive.
	 */
	private Notification notification;
	private NotificationManager notificationManager;
	
	static {
		noRetryCodes.add(301);
		noRetryCodes.add(302);
		noRetryCodes.add(303);
		noRetryCodes.add(500);
		noRetryCodes.add(600);
	}
	
	/**
	 * Shared by all receiver instances. A cancelled Timer cannot be reused, so each success branch
	 * replaces it with a new one. Scheduling on a cancelled timer throws IllegalStateException,
	 * which the try blocks around schedule catch.
	 */
	public static Timer retryTimer=new Timer();
	
	/**
	 * Used only to build log text. Any code not listed falls through to the generic text.
	 */
	private static String describeResultCode(int resultCode) {
        String str;
        switch (resultCode) {
            case 100: str = "100:成功\n"; break;
            case 300: str = "300:账号不存在或被冻结\n"; break;
            case 301: str = "301:账号密码错误\n"; break;
            case 302: str = "302:账号没有使用IPPush的权限\n"; break;
            case 303: str = "303:账号没有使用App服务的权限\n"; break;
            case 400: str = "400:未创建会话或SessionId已过期失效\n"; break;
            case 500: str = "500:AppID或AuthKey验证失败\n"; break;
            case 501: str = "501:订阅失败\n"; break;
            case 502: str = "502:退订失败\n"; break;
            case 600: str = "600:不支持的协议版本（客户端协议版本太低）\n"; break;
            case 701: str = "701:非35设备\n"; break;
            case 702: str = "702:没可用网络\n"; break;
            case 703: str = "703:用户没在该设备上订阅过消息\n"; break;
            case 704: str = "704:参数错误-没有提供应用程序包名\n"; break;
            case 705: str = "705:参数错误-没有提供订阅者用户名或密码\n"; break;
            case 706: str = "706:参数错误-没有提供退订者用户名\n"; break;
            case 707: str = "707:参数错误-没有提供订阅类型或订阅类型错误\n"; break;
            case 708: str = "708:服务器错误，有可能是服务器宕机"; break;
            case 900: str = "900:服务器内部错误\n"; break;
            case 901: str = "901:当前连接被新建连接关闭\n"; break;
            default: str = "未知异常";break;
        }
        return str;
	}

	// 重新注册IPPush，用户名为空时使用当前账号
	static void registerAgain(Context context, String userName) {
		MailAddress account;
		if (CommonUtils.isBlank(userName)) {
			account = OAApp.getAccount(context);
		} else {
			account = UserDbHelper.getInstance(context).getUser(userName);
		}
		if (account != null) {
			logToFile("OAPushMessageReceiver " + userName + "重新注册IPPush", context);
			// Passing true makes startPush store the account and password, so PushService
			// subscribes with them.
			PushService.startPush(context, account, true);
		}
	}

	// 重新退订IPPush，用户名为空时使用当前账号
	static void unregisterAgain(Context context, String userName) {
		MailAddress account;
		if (CommonUtils.isBlank(userName)) {
			account = OAApp.getAccount(context);
		} else {
			account = UserDbHelper.getInstance(context).getUser(userName);
		}
		if (account != null) {
			logToFile("OAPushMessageReceiver " + userName + "重新退订IPPush", context);
			// Passing false clears the stored credentials, so the next PushService start finds no
			// subscriber and shuts down.
			PushService.startPush(context, account, false);
		}
	}

	/**
	 * True until a header has been written to the current log file, and set back to true when the
	 * file is rotated. Because it is static, a process writes the header once per file.
	 */
	private static boolean needLogHeader=true;
	/**
	 * Always logs through FileLogger first. The HTML file is written only when external storage is
	 * mounted and writable. Each entry is a line break, the timestamp, the escaped text and
	 * another line break, with no separator between the timestamp and the text.
	 */
	public static void logToFile(String text,Context context){
		FileLogger.info("push", text);

		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.getExternalStorageDirectory().canWrite())
			return;
		FileOutputStream os = null;
		try {
			Date dt = new Date(System.currentTimeMillis());
			byte[] date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(dt).getBytes("utf-8");
			// Escaping keeps characters such as < or & in the text from breaking the HTML markup.
			byte[] value = TextUtils.htmlEncode(text).getBytes("utf-8");
			byte[] newline = "<br/>".getBytes("utf-8");

			String logFile = Environment.getExternalStorageDirectory().getPath()+"/35.com/35oa/35OAIPPushLog.html";
			String folder = Environment.getExternalStorageDirectory().getPath() +"/35.com/35oa";

			File parentFile = new File(folder);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			File logFileObj = new File(logFile);
			if (!logFileObj.exists()) {
				logFileObj.createNewFile();
			}

			// Rotation: once the file reaches 65536 bytes it is deleted, the append stream below
			// creates an empty file, and the header is written again.
			if(logFileObj.exists() && (logFileObj.length() >= (1024 * 64)))
			{
				logFileObj.delete();
				logFileObj = new File(logFile);
				needLogHeader = true;
			}

			os = new FileOutputStream(logFileObj, true);
            if(needLogHeader) {
                os.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />".getBytes("utf-8"));
                os.write(newline);
                os.write(newline);
                os.write(newline);
                // The version part of the header has its own try, so a missing resource or package
                // entry drops only that part.
                try {
                    os.write(("<font color='green' >"
                            + context.getResources().getString(R.string.versionname)
                            + context.getPackageManager().getPackageInfo("com.c35.mtd.oa", 0).versionName + "</font> ").getBytes("utf-8"));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                os.write(newline);
                os.write(("<font color='green' > Model : " + android.os.Build.MODEL + "</font> ").getBytes("utf-8"));
                needLogHeader=false;
            }
			os.write(newline);
			os.write(date);
			os.write(value);
			os.write(newline);


			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			// Closing in finally releases the file handle even when a write fails partway.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 判断是否是所注册的账号
	 * @param pushSmsReceiver 
	 * @param userName
	 * @return 
	 */
	private static boolean isRegisteredAccount(Context pushSmsReceiver,String userName){
		// Scans every stored user and compares addresses exactly, which is case-sensitive. A null
		// userName never matches, so the method returns false.
		List<MailAddress> list=UserDbHelper.getInstance(pushSmsReceiver).getAllUsers();
		for(MailAddress mm: list){
			if(mm.address.equals(userName)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		if(action.equals("com.c35.mtd.oa.pushsmsbroadcast")){
			Bundle extras = intent.getExtras();
			if (extras != null){
				String data = extras.getString("SmsData");
				// Starts an OAService refresh for the current user with ISSHOW set to true.
				if(data.equals("pushBroadcastToShow")){
					Intent mservice = new Intent();
					mservice.setAction("com.c35.mtd.oa.service.OAService.SERVER_PUSH");
					mservice.putExtra("FRESH_TYPE", "pre");
					mservice.putExtra("FROM_SOURCE", "FROM_SOURCE_P");
					mservice.putExtra("ISSHOW", true);
					mservice.putExtra("USER_ID", OAApp.getUserName(context));
					mservice.setClass(context, OAService.class);
					context.startService(mservice);
				}else if(data.contains("{o!@a#")){
					if(data.contains("_")){
						// 事务不属于已注册的用户时过滤
						String[] datas = data.split("_");
						String loincName = datas[2];
						long taskInstanceId = Long.parseLong(datas[1]);
						// Drops affairs that belong to accounts not stored on this device.
						if(!isRegisteredAccount(context,loincName)){
							return;
						}
						Intent mservice = new Intent();
						mservice.putExtra("taskInstanceId", taskInstanceId);
						mservice.putExtra("USER_ID", loincName);
						mservice.setClass(context, GetPendingAffairService.class);
						context.startService(mservice);
					}else{
						// Without underscores, falls back to a full pending-list refresh for the
						// current user.
						Intent mservice = new Intent();
						mservice.setAction("com.c35.mtd.oa.service.OAService.SERVER_PUSH");
						mservice.putExtra("FRESH_TYPE", "pre");
						mservice.putExtra("FROM_SOURCE", "FROM_SOURCE_P");
						mservice.putExtra("USER_ID", OAApp.getUserName(context));
						mservice.setClass(context, OAService.class);
						context.startService(mservice);
					}
				}	
				else if (data.contains("#@!{oapushopen}!@#")) {
					//{oapushopen}
					PushConfigStore psp=PushConfigStore.getInstance(context);
					ConfigValues lastConfig=psp.getPushConfig();
					// Asks the server for user info only when no config is saved or the saved
					// appUrl is empty.
					if(lastConfig==null||"".equals(lastConfig.appUrl)){
						ServerApi api=ServerApi.getInstance(context);
						//处理状态
						ConfigValues cv=null;
						UserInfo response=api.getUserInfo();
						if(response!=null){
							if(response.hasPushConfig()){
								cv = new ConfigValues();
								cv.appName=response.appName;
								cv.appId=response.appId;
								cv.appTag = response.appTag;
								cv.appUrl=response.appUrl;
								cv.appDesc=  response.appDesc;
								cv.appCode = response.appCode;
							}
							// Saves cv even when the response has no push config, in which case
							// the saved value is null.
							psp.savePushConfig(cv);
						}
					}
					// The state becomes "1" whatever the fetch above returned.
					psp.setPushState("1");
				}else if (data.contains("#@!{oapushclose}!@#")) {
					////{oapushclose}
					PushConfigStore psp2=PushConfigStore.getInstance(context);
					psp2.setPushState("0");
				}
				else if (data.contains("#@!{OAPUSH}!@#NOTICE")) {
					// The marker's only "@#" is at its end, so "#@!{OAPUSH}!@#NOTICE_5_bob" splits
					// into ["#@!{OAPUSH}!", "NOTICE_5_bob"]. Splitting that on "_" gives notice id
					// 5 and user bob.
					String info = data.split("@#")[1];
					String[] arr=info.split("_");
					int noticeId = Integer.parseInt(arr[1]);
					String userName=arr[2];
					if(!isRegisteredAccount(context,userName)){
						return;
					}
					Intent intents = new Intent(context, NoticeService.class);
					intents.putExtra("noticeId", noticeId);
					intents.putExtra("USER_ID", userName);
					context.startService(intents);
				}else if(data.contains("#@!{OAPUSH}!@#TASKEND")){
					String info = data.split("@#")[1];
					String[] arr=info.split("_");
					long taskInstanceId = Long.parseLong(arr[1]);
					String userName=arr[2];
					// The finished task is removed from the local pending list for that user,
					// whether or not that user is the current one.
					AffairDatabaseHelper.removePendingAffairForUser(taskInstanceId, userName);
					//刷新待办页面,更新
					if(OAApp.getUserName(context).equals(userName)){
						//刷新，如果这时在主页面
						context.sendBroadcast(new Intent("ACTION_FRESH_P"));
						//如果这时在事务详情页
						Intent iitm = new Intent("com.c35.mtd.oa.updateMessage");
						// Carries "<id>_del", for example "42_del", so an open detail screen for
						// that task can react.
						iitm.putExtra("ID_OPERATE", taskInstanceId+"_del");
						context.sendBroadcast(iitm);
					}
					logToFile("收到"+userName+"Push信息，更新待办事务列表", context);
					// After the local removal, asks OAService to reload the lists for that user
					// from the server.
					Intent mservice = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
					mservice.putExtra("FRESH_TYPE", "pre");
					mservice.putExtra("USER_ID", userName);
					mservice.putExtra("FROM_SOURCE", "FROM_SOURCE_M");
					mservice.setClass(context, OAService.class);
					context.startService(mservice);
					logToFile("收到"+userName+"Push信息，更新历史事务列表", context);
				}
				else if(data.contains("#@!{OAPUSH}!@#")){//终端收到信息
					try {
						//28072_1337233679_admin
						String info = data.split("@#")[1];
						String[] arr=info.split("_");
						long  taskInstanceId = Long.valueOf(arr[0]);
						AffairDatabaseHelper.initialize(context);
						String loginName = "";
						// Using the example, splitting the whole string on "_" gives 3 parts. p1
						// and p2 are the first two underscores, so loginName is "admin". Any other
						// part count uses the current user.
						if (data.split("_").length != 3) {
							loginName = OAApp.getUserName(context);
						} else {// 用户名取第二个下划线之后的部分
							int p1, p2;
							p1 = data.indexOf("_", 0);
							p2 = data.indexOf("_", p1 + 1);
							loginName = p2 > 0 ? data.substring(p2 + 1) : null;
						}
						if(!isRegisteredAccount(context,loginName)){
							return;
						}
						//查找出事务所在的列表
						TaskItem myAffair = AffairDatabaseHelper.findMyAffair(taskInstanceId,loginName);
						// Task id plus the login name's hash serves as both the notification id
						// and the PendingIntent request code, so each affair and user pair
						// replaces only its own notification. An id beyond int range makes
						// parseInt throw, which the catch below handles by aborting. The sum wraps
						// on int overflow.
						int appID = Integer.parseInt(new StringBuilder(String.valueOf(taskInstanceId)).toString())
								+ loginName.hashCode();
						// If the local record's queryKey equals the id, the affair is already
						// stored, so its urge time is updated and the user notified. Otherwise the
						// else branch fetches it through GetUrgeAffairService.
						if(new StringBuilder(String.valueOf(taskInstanceId)).toString().equals(myAffair.queryKey)){
							//更新本地加急时间
							AffairDatabaseHelper.updateForewarnTimes(taskInstanceId,arr[1],loginName);
							// 提醒用户，检查更新情况
							SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
							boolean eNotify = settings.getBoolean("account_notify", true);
							if (eNotify) {
								notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
								// Removes any earlier notification for the same affair before a
								// new one is posted.
								notificationManager.cancel(appID);
								notification = new Notification(R.drawable.fore, null, System.currentTimeMillis());
								String ringtone = settings.getString("account_ringtone", null);
								String startT = settings.getString("startTime", "22:00");
								String endT = settings.getString("endTime",	"7:00");
								boolean noQuiteM = false;
								boolean quite = settings.getBoolean("set_quite", false);
								// Sound and vibration apply only when quiet mode is off, or the
								// current time is outside the start–end window (defaults 22:00 to
								// 7:00).
								noQuiteM = !quite || OAService.isOutsideTimeWindow(startT, endT,0);
								if (noQuiteM) {
									boolean vibrate = settings.getBoolean("account_vibrate", true);
									// 提示音
									if (TextUtils.isEmpty(ringtone)) {
										// An empty ringtone setting falls back to the system
										// default notification sound.
										notification.sound = Uri.parse("content://settings/system/notification_sound");
									} else {
										notification.sound = Uri.parse(ringtone);
									}
									if (vibrate) {
										Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
										long[] pattern = CommonUtils.getVibratePattern();
										// A repeat index of -1 plays the pattern once.
										vibrator.vibrate(pattern, -1);
									}
								}
								String text = myAffair.extra + ":" + myAffair.creator
										+ " "
										+ context.getResources().getString(R.string.fored);
								notification.tickerText = text;
								notification.flags |= Notification.FLAG_AUTO_CANCEL;
								
								Intent intent1 = new Intent(context, AffairDetailActivity.class);
								long[] taskIds={myAffair.taskId};
								intent1.putExtra("affair_id", myAffair.taskId);
								intent1.putExtra("affair_type", 0);
								intent1.putExtra(AppConfig.affairIdsKey, taskIds);
								intent1.putExtra("clearNotif", true);
								intent1.putExtra("USER_ID",loginName);
								// FLAG_UPDATE_CURRENT together with the per-affair request code
								// replaces the extras of an existing PendingIntent for the same
								// affair.
								PendingIntent pendingIntent = PendingIntent.getActivity(context, appID, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
								//增加安全选项
								String safePwd=settings.getString("safe_password", "");
								boolean setsafe = settings.getBoolean("set_safe", false);
								// With safe mode on and a non-empty password, the ticker and
								// content text are blanked, leaving only the title.
								if(setsafe && !"".equals(safePwd)){
									notification.tickerText = "";
									notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(context.getResources().getString(R.string.fore_times,loginName)).setContentText("").setContentIntent(pendingIntent).build();
								} else {
									String desc="";
									// States 1, 2 and 3 map to a priority label. Any other state
									// adds no label.
									if (myAffair.state == 1) {
										desc=context.getResources().getString(R.string.level_h);
									} else if (myAffair.state == 2) {
										desc=context.getResources().getString(R.string.level_n);
									} else if (myAffair.state == 3) {
										desc=context.getResources().getString(R.string.level_l);
									}
									desc=text+desc;
									notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(context.getResources().getString(R.string.fore_times,loginName)).setContentText(desc).setContentIntent(pendingIntent).build();
								}
								notificationManager.notify(appID, notification);
								//更新Widget
								Intent mwidget = new Intent("com.android.widget.UPDATE_OAWIDGET");
								mwidget.setClass(context, OAWidgetService.class);
								context.startService(mwidget);
								//刷新
								context.sendBroadcast(new Intent("ACTION_FRESH_P"));
								
							}
						}else{
							//处理加急到
							Intent mservice = new Intent();
							mservice.putExtra("taskInstanceId", taskInstanceId);
							mservice.putExtra("USER_ID", loginName);
							mservice.setClass(context, GetUrgeAffairService.class);
							context.startService(mservice);
							// Stops the ordered broadcast from reaching lower-priority receivers
							// once the fetch has been handed off.
							abortBroadcast();

						}
					} catch (Exception e) {
						// Any parse or lookup failure in this branch also ends the broadcast here.
						abortBroadcast();
						e.printStackTrace();
					}

				}
			}
		}
		if ("com.c35.mtd.oa.intent.SUBSCRIBER".equals(action)) {
			// A missing extra reads as 0, which is neither 100 nor in the no-retry set, so it
			// schedules a retry.
			int resultState = intent.getIntExtra("result_state", 0);
			String subscriber = intent.getStringExtra("subscriber");
			logToFile(((" , " + subscriber + " , RegisterIPPush--注册IPPush , Code:" + describeResultCode(resultState))), context);
			if (resultState != 100) {
				if(!noRetryCodes.contains(resultState)){
					retrying = true;
					ReceiverRetryTask t = new ReceiverRetryTask(this,context,subscriber);
					try{
						// 5 * 60 * 1000 = 300000 ms, so the retry runs five minutes later.
						retryTimer.schedule(t, 5 * 60 * 1000);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				// A success drops every pending retry, for both subscribe and unsubscribe, because
				// they share this timer.
				retryTimer.cancel();
				retryTimer = new Timer();
			}
		}
		if ("com.c35.mtd.oa.intent.MESSAGE".equals(action)) {
			logToFile((intent.getStringExtra("push_message")), context);
		}
		//退订服务
		if ("com.c35.mtd.oa.intent.UNSUBSCRIBER".equals(action)) {
			int resultState = intent.getIntExtra("result_state", 0);
			String subscriber = intent.getStringExtra("subscriber");
			logToFile(((" , " + subscriber + " , UnRegisterIPPush--退订IPPush , Code:" + describeResultCode(resultState))), context);
			if (resultState != 100) {
				if(!noRetryCodes.contains(resultState)){
					retrying = true;
					// Unsubscribe failures use ReceiverDelayTask rather than the ReceiverRetryTask
					// used for subscribe failures.
					ReceiverDelayTask t = new ReceiverDelayTask(this,context,subscriber);
					try{
						retryTimer.schedule(t, 5 * 60 * 1000);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
					retryTimer.cancel();
					retryTimer = new Timer();
			}
		}
	}
}
