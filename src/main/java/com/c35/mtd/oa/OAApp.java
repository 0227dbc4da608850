package com.c35.mtd.oa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.c35.mtd.oa.activity.LoginActivity;
import com.c35.mtd.oa.activity.MessageActivity;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.service.OAWidgetService;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.MailAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用程序入口：全局上下文、数据库锁和当前帐户
 */
public class OAApp extends Application {

    public static Context appContext;

    public static Handler mainHandler;

    private static OAApp instance;

    private static MailAddress currentAccount;

    private final AtomicBoolean ready = new AtomicBoolean(false);

    public List readItems = new ArrayList();

    public List pendingItems = new ArrayList();

    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        instance = this;
        currentAccount = null;
        super.onCreate();
    }

    public static OAApp getInstance() {
        return instance;
    }

    /**
     * 数据库操作锁
     */
    public final AtomicBoolean getReady() {
        return ready;
    }

    /**
     * 当前帐户，没有时返回null
     */
    public static synchronized MailAddress getAccount(Context context) {
        if (currentAccount == null) {
            currentAccount = UserDbHelper.getInstance(context).getCurrentUser();
        }
        return currentAccount;
    }

    public static synchronized void resetAccountCache(Context context) {
        currentAccount = null;
    }

    /**
     * 当前帐户地址 user@domain
     */
    public static String getUserName(Context context) {
        MailAddress account = getAccount(context);
        return account == null ? null : account.address;
    }

    public static String getUserDomain(Context context) {
        MailAddress account = getAccount(context);
        return account == null ? null : account.domain;
    }

    public static boolean isCurrentUser(Context context, String id) {
        return id.equalsIgnoreCase(String.valueOf(getUserName(context)));
    }

    public static boolean hasAccount(Context context) {
        return getAccount(context) != null;
    }

    /**
     * 没有登录时转到登录界面
     */
    public static boolean checkLogin(Activity activity) {
        if (hasAccount(activity)) {
            return true;
        }
        LoginActivity.start(activity);
        activity.finish();
        return false;
    }

    /**
     * 从本机其他35应用的Provider读取帐户
     */
    public static List<MailAddress> collectAccounts(Context context) {
        List<MailAddress> accounts = new ArrayList<MailAddress>();
        for (String[] provider : AppConfig.PROVIDER_ACCOUNT_URIS) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(Uri.parse(provider[0]), null, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    String user = cursor.getString(cursor.getColumnIndex(provider[1]));
                    String password = cursor.getString(cursor.getColumnIndex(provider[2]));
                    if (user != null && user.indexOf('@') > 0) {
                        String[] parts = user.split("@");
                        accounts.add(new MailAddress(parts[0], password, parts[1].toLowerCase()));
                    }
                }
            } catch (Exception e) {
                // 该应用未安装
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return accounts;
    }

    /**
     * 切换当前帐户
     */
    public static void deleteUser(Context context, String id) {
        UserDbHelper.getInstance(context).setCurrentUser(id);
        resetAccountCache(context);
        broadcastPendingCount(context);
    }

    /**
     * 通知当前帐户的待办数已变
     */
    public static void broadcastPendingCount(Context context) {
        Intent intent = new Intent("ACTION_CHANGE_AFFAIR_NUMBER");
        intent.putExtra("USER_ID", getUserName(context));
        context.sendBroadcast(intent);
    }

    public static void updateWidget(Context context) {
        Intent intent = new Intent("com.android.widget.UPDATE_OAWIDGET");
        intent.setClass(context, OAWidgetService.class);
        context.startService(intent);
    }

    public static void removeWidget(Context context) {
        Intent intent = new Intent("com.android.widget.DELETE");
        intent.setClass(context, OAWidgetService.class);
        context.startService(intent);
    }

    public static void notifyServerPush(Context context) {
        context.startService(new Intent("com.c35.mtd.oa.service.OAService.SERVER_PUSH").setClass(context, OAService.class)
                .putExtra("FROM_SOURCE", "FROM_SOURCE_P").putExtra("USER_ID", getUserName(context)));
        broadcastPendingCount(context);
    }

    /**
     * 新待办的悬浮预览，由MessageActivity显示
     */
    public static void showFloatingView(String userId, long[] taskIds) {
        Intent intent = new Intent(appContext, MessageActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra(AppConfig.affairIdsKey, taskIds);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static void removeFloatingView(String userId) {
        ActivityStack.getInstance().finishAllOfClass(MessageActivity.class);
    }
}
