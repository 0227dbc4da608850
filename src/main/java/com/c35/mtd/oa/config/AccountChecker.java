package com.c35.mtd.oa.config;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 装机量统计: reports an install or upgrade of this app (its version, the device model and the
 * account, "" when nobody is logged in) to the OA server. True once the server has counted it.
 */
public final class AccountChecker {

    public static boolean checkAccount(Context context, String account) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // reported without a version
        }
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("account", account == null ? "" : account));
        params.add(new BasicNameValuePair("pkgName", context.getPackageName()));
        params.add(new BasicNameValuePair("version", version == null ? "" : version));
        params.add(new BasicNameValuePair("mod", Build.MODEL));
        String answer = HttpPostHelper.post(ServerApi.getServerUrl(context) + "oa/stats/install", params);
        try {
            return answer != null && new JSONObject(answer).optBoolean("success");
        } catch (Exception e) {
            return false;
        }
    }

    public boolean check(Context context, String account) {
        return checkAccount(context, account);
    }

    public boolean uploadInstallStats(Context context, String account) {
        return checkAccount(context, account);
    }
}
