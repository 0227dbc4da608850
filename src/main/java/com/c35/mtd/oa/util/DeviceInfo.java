/*
 * Gathers facts about the phone and its connection, most of them packed by getDeviceInfo into one
 * JSON string: device id, last network location, phone number, model, Wi-Fi IP address, OS
 * release, app version code, screen size and the last message ids kept in preferences. It reads
 * system services through a Context taken from OAApp when the class loads; isNetworkConnected uses
 * the Context passed to it instead. On the failures they catch, the helpers return fallback values
 * (0, a default string, an empty array) instead of throwing.
 */
package com.c35.mtd.oa.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.c35.mtd.oa.OAApp;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function Get system information
 */
public class DeviceInfo {

    private static final String tag = DeviceInfo.class.getSimpleName();
    /**
     * Captured once when the class loads, so OAApp.appContext must already be set by then.
     */
    private static Context context = OAApp.appContext;

    /**
     * Whether to insert the SD card
     *
     * @return true good.
     */
    public static boolean isSdCardMounted() {
        // 判断是否装载SDCard
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Whether the network connection
     *
     * @param context
     * @return true good.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTel = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        int dataState = mTel.getDataState();

        // Counts as connected when the active network reports connected or, failing that, when the
        // mobile data state is DATA_CONNECTED.
        if ((info != null && info.isConnected()) || dataState == TelephonyManager.DATA_CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * Device information
     */
    public static String getDeviceInfo() {
        // A JSONException stops the filling early, and the fields put so far are still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            // IMEI
            jsonObject.put("imei", ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            // Position information
            LocationManager mLoctionManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            String location = "";
            // Uses only the network provider's cached fix; when none is cached, the location is an
            // empty string.
            Location lo = mLoctionManager.getLastKnownLocation("network"); // 获取当前坐标
            if (lo == null) {
                location = "";
            } else {
                double mLongitude = lo.getLongitude(); // 经度
                double mLatitude = lo.getLatitude(); // 纬度
                // Stored as "longitude|latitude".
                location = String.valueOf(mLongitude);
                location = location + "|" + mLatitude;
            }
            jsonObject.put("location", location);
            // Phone number
            jsonObject.put("phone", ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());
            // Equipment model
            jsonObject.put("device", Build.MODEL);
            // Network type
            jsonObject.put("networktype", "unknow");
            // IP
            jsonObject.put("ipaddress", getIpAddress2());
            // Operator
            jsonObject.put("operators", "示例科技");
            // System version
            jsonObject.put("osversion", Build.VERSION.RELEASE);
            // clientVersion
            jsonObject.put("clientVersion", getVersionCode());
            // Pixel width | height
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm);
            // Display is stored as "width|height" in pixels.
            String display = String.valueOf(dm.widthPixels) + "|";
            DisplayMetrics dm2 = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(dm2);
            display = display + dm2.heightPixels;
            jsonObject.put("display", display);
            // Always an array, empty when neither stored id is set.
            jsonObject.put("lastReceivedMsgIds", getLastReceivedMsgIds());

        } catch (JSONException e) {
        }

        return jsonObject.toString();
    }

    /**
     * Access to the Wi-Fi IP address
     */
    private static String getIpAddress2() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // WifiManager gives the IPv4 address as an int with the first octet in the lowest byte, so
        // the shifts read the bytes from low to high; 0x0100A8C0 becomes 192.168.0.1.
        int ipAddress = wm.getConnectionInfo().getIpAddress();
        String strIp = "Not get IP";
        try {
            // For a literal address, InetAddress.toString gives "/" followed by the address, so
            // the value starts with a slash. If the conversion fails, the fallback text stays.
            strIp = InetAddress.getByName(String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff))).toString();
        } catch (UnknownHostException e) {
        }
        return strIp;
    }

    /**
     * Returns the versionCode from this app's package info, or 0 if the package cannot be found.
     */
    private static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Get each message type last received message id.
     *
     */
    private static JSONArray getLastReceivedMsgIds() {
        // Adds one object per source whose stored id is not "0": appType 0 for the "mail" key and
        // appType 1 for the "oa" key, each with its msgId string.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jobj = new JSONObject();
            if (!PrefsUtil.getString2("mail", "0").equals("0")
                    || !PrefsUtil.getString2("oa", "0").equals("0")) {

                if (!PrefsUtil.getString2("mail", "0").equals("0")) {
                    jobj.put("appType", 0);
                    jobj.put("msgId", PrefsUtil.getString2("mail", "0"));
                    jsonArray.put(jobj);
                }

                if (!PrefsUtil.getString2("oa", "0").equals("0")) {
                    JSONObject jobj1 = new JSONObject();
                    jobj1.put("appType", 1);
                    jobj1.put("msgId", PrefsUtil.getString2("oa", "0"));
                    jsonArray.put(jobj1);
                }
            }
        } catch (JSONException e) {
        }
        return jsonArray;
    }

}
