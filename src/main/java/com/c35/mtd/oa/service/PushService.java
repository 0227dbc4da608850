/*
 * Keeps one push client connection alive for the account stored in preferences. startPush builds
 * the account address, stores or clears the credentials and starts the service. Each
 * onStartCommand reads the credentials back: with none, it stops the alarm, the connection and the
 * service; otherwise it creates, replaces or retries the PushClient. A repeating wakeup alarm to
 * ClockReceiver brings the service back, and the wake lock held in ClockReceiver is released at
 * the end of every start.
 */
package com.c35.mtd.oa.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import com.c35.mtd.oa.entity.PushSubscription;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PrefsUtil;

public class PushService extends Service {
  private static final String TAG =
      "push" + PushService.class.getSimpleName();

  private static String accountKey = "SP_PUSH_ACCOUNT";
  private static String passwordKey = "SP_PUSH_PASSWORD";
  public static void startPush(Context context, MailAddress address, boolean savePwd) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(address.account).append("@");
    // For one specific domain, both the built account string and the passed address's domain field
    // are rewritten to another domain. The caller's object is changed too.
    if ("china-channel.com".equalsIgnoreCase(address.domain)) {
      stringBuilder.append("35.cn");
      address.domain = "35.cn";
    }else{
    	stringBuilder.append(address.domain);
    }
    final String account = stringBuilder.toString();
    if (savePwd) {
      saveCredentials(account, address.password.trim());
    } else {
      // Clearing both keys makes the next onStartCommand find no subscriber and shut down.
      saveCredentials(null, null);
    }
    Intent intent = new Intent();
    intent.setClass(context, PushService.class);
    context.startService(intent);
  }
  private static void saveCredentials(String account, String password) {
    PrefsUtil.putString2(accountKey, account);
    PrefsUtil.putString2(passwordKey, password);
  }
  /**
   * Null until the first start with credentials, and reset by stopConnection.
   */
  private PushClient connection = null;

  @Override
  public IBinder onBind(Intent paramIntent) {
    return null;
  }

  @Override
  public void onDestroy() {
    setAlarm(false);
    stopConnection();
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
    try {
      PushSubscription subscription = new PushSubscription();
      subscription.setPackageName("com.c35.mtd.oa");
      subscription.setSubscriber(PrefsUtil.getString2(accountKey, null));
      subscription.setSubscriberPass(PrefsUtil.getString2(passwordKey, null));
      subscription.setDefaultMsgType();

      if (subscription.getSubscriber() == null) {
        setAlarm(false);
        stopConnection();
        stopSelf();
        return START_NOT_STICKY;
      }

      // 处理连接
      if (connection != null) {
        // An expired client is stopped and replaced, and one with a heartbeat due is retried;
        // otherwise it is left running.
        if (connection.isExpired()) {
          connection.stop();
          connection = new PushClient(this, subscription);
        } else if (connection.isHeartbeatDue()) {
          connection.retry();
        }
      } else {
        // The alarm is armed only when the first client is created, not on later restarts.
        setAlarm(true);
        connection = new PushClient(this, subscription);
      }
    } finally {
      // getAndSet(null) means only one start releases a given lock. Because this runs in finally,
      // it also happens after an exception or the early return.
      PowerManager.WakeLock lock = ClockReceiver.wakeLock.getAndSet(null);
      if (lock != null) {
        try {
          lock.release();
        } catch (Exception ex) {
          ;
        }
      }
    }
    return START_STICKY;
  }

  private void setAlarm(boolean setEnable) {
    Intent intent = new Intent(getApplicationContext(), ClockReceiver.class);
    // Both branches build the same intent with request code 0, so cancel finds the PendingIntent
    // that setRepeating registered.
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);

    // 报警管理
    AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

    if (setEnable) {
      // First fires 120000 ms (two minutes) from now, then every two minutes, waking the device
      // each time.
      alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
          SystemClock.elapsedRealtime() + 120000L,
          120000L, pendingIntent);

    } else {
      alarmMgr.cancel(pendingIntent);
    }
  }

  private void stopConnection() {
    if (connection != null) {
      connection.stop();
      connection = null;
    }
  }
}
