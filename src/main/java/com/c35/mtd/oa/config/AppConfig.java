/*
 * Holds app-wide settings as public static fields: mutable flags, counters, preference and bundle
 * keys, retry and error constants, and content provider URIs. No instance is needed and nothing
 * guards access, so any class can overwrite a value and every later reader sees the change. Only
 * the Uri fields are final, and each is parsed once when the class loads. Each row of
 * PROVIDER_ACCOUNT_URIS holds a provider URI followed by two column names, the second always
 * password.
 */
package com.c35.mtd.oa.config;

import android.net.Uri;
import android.util.Log;

/**
 * 程序配置信息，存储在静态类中，便于进行统一的修改和管理
 */
public final class AppConfig {

    /**
     * Has no initializer, so it starts at 0, like startCount, firstStart, pendingCount and
     * currentListType, until some code assigns it.
     */
    public static int status;

    /**
     * 列表当前位置、首次启动、待办计数、当前列表类型
     */
    public static int startCount, firstStart, pendingCount, currentListType;

    /**
     * 用于放置从服务器端获取的待办事宜的ID
     */
    public static String affairIdsKey = "affairIds";

    /**
     * 自动登录标志位
     */
    public static boolean autoLoginEnabled = true;

    /**
     * 自动同步标志位
     */
    public static boolean autoSyncEnabled = true;

    /**
     * 跳转到登录界面的数据标识
     */
    public static int errorState = 0;

    /**
     * 日志级别
     */
    public static int logLevel = Log.VERBOSE;

    /**
     * 测试标识
     */
    public static boolean testMode = false;

    /**
     * 测试帐号，邮箱地址
     */
    public static String testAccount = "tester@mail.example";

    /**
     * 测试帐号，密码
     */
    public static String testPassword = "PASSWORD_PLACEHOLDER";

    /**
     * 离线模式
     */
    public static boolean offlineMode = false;

    /**
     * 最大重试次数
     */
    public static int MAX_RETRY_COUNT = 3;

    /**
     * 是否显示通知
     */
    public static boolean showNotifications = true;

    /**
     * 启动时检查更新
     */
    public static boolean CHECK_UPDATE_ON_START = true;

    /**
     * 错误码基数
     */
    public static int ERR_CODE_BASE = -100;

    /**
     * 错误描述的本地化键值前缀
     */
    public static String ERR_MSG_PREFIX = "err_";

    /**
     * 数据库版本号
     */
    public static int DB_VERSION = 1;

    /**
     * 强制更新标志
     */
    public static boolean forceUpdateFlag = false;

    // 进入sso登陆界面的次数
    public static int appVisitTimes = 0;

    /**
     * 每次aap启动的时间
     */
    public static int appLaunchTimes = 0;

    /**
     * 用户信息URI
     */
    public static final Uri USER_INFO_URI = Uri.parse("content://com.c35.mtd.oa/t_userInfo");

    /**
     * Unlike the URIs below, this one has no path segment, so it addresses the provider authority
     * itself.
     */
    public static final Uri MAIL_ACCOUNT_URI = Uri.parse("content://com.c35.mtd.pushmail.mailaccountprovider");

    /**
     * These four share one authority and differ only in the last path segment, which selects
     * check_devices, get_user, set_user or delete_user.
     */
    public static final Uri CHECK_DEVICES_URI = Uri.parse("content://com.c35.mtd.oa.maincontentprovider/check_devices");

    public static final Uri GET_USER_URI = Uri.parse("content://com.c35.mtd.oa.maincontentprovider/get_user");

    public static final Uri SET_USER_URI = Uri.parse("content://com.c35.mtd.oa.maincontentprovider/set_user");

    public static final Uri DELETE_USER_URI = Uri.parse("content://com.c35.mtd.oa.maincontentprovider/delete_user");

    /**
     * Same get_user path as GET_USER_URI but under a different authority, so the two reach
     * separate providers.
     */
    public static final Uri oaGetUserUri = Uri.parse("content://com.c35.ptc.oa.oacontentprovider/get_user");

    /**
     * Provider的URI地址
     */
    public static final String[][] PROVIDER_ACCOUNT_URIS = new String[][] {
            { "content://com.c35.ptc.mail.mailcontentprovider/get_user", "email", "password" },
            { "content://com.c35.ptc.eq.eqcontentprovider/get_user", "username", "password" },
            { "content://com.c35.ptc.ewave.ewavecontentprovider/get_user", "user_name", "password" },
            { "content://com.c35.ptc.prm.prmcontentprovider/get_user", "username", "password" },
            { "content://com.c35.ptc.emeeting.emeetingcontentprovider/get_user", "username", "password" } };

    /**
     * 发送消息是否上传文件标识
     */
    public static String FILEUPLOAD_FLAG = "fileUploadFlag";
    
    /**
     * 发送消息附件信息
     */
    public static String attachmentListKey = "attachmentList";
    
    /**
     * 发送消息返回字段信息
     */
    public static String returnFieldListKey = "returnFieldList";
}
