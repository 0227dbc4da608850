package com.c35.mtd.oa.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息: model and device id sent with update checks, and where a downloaded APK is kept.
 */
public final class DeviceInfo2 {

    /** 手机型号 */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 设备标识 (MEID/IMEI); "" when the device gives none or the app may not read it.
     */
    public static String getMeid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String meid = tm.getDeviceId();
            return meid == null ? "" : meid;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 下载安装包的保存路径, under the app's sdcard folder; the folder is created if missing.
     */
    public static String getApkPath(Context context) {
        String dir = DateUtil.rootPath + "download/";
        FileUtils.createDirectory(dir);
        return dir + "update.apk";
    }
}
