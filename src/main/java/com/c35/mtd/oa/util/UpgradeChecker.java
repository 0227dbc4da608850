package com.c35.mtd.oa.util;

import android.content.Context;

import com.c35.mtd.oa.config.HttpPostHelper;
import com.c35.mtd.oa.config.ServerApi;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 应用升级查询: asks the update server (the same request as UpdateChecker) for the newest
 * version of a package.
 */
public final class UpgradeChecker {

    /**
     * Returns [versionName, versionCode, status] of the newest version ("200" = a download is
     * offered), or null when the server has none ("404") or cannot be asked.
     */
    public static List<String> checkUpgrade(Context context, String packageName) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(5);
        params.add(new BasicNameValuePair("pkgName", packageName));
        params.add(new BasicNameValuePair("pkgVersion", "0"));
        params.add(new BasicNameValuePair("mod", DeviceInfo2.getModel()));
        params.add(new BasicNameValuePair("meid", DeviceInfo2.getMeid(context)));
        params.add(new BasicNameValuePair("json", "true"));
        try {
            JSONObject obj = new JSONObject(HttpPostHelper.post(ServerApi.getServerUrl(context) + "OTA/getUpgradeApp", params));
            String result = obj.getString("result");
            if ("404".equals(result)) {
                return null;
            }
            List<String> detail = new ArrayList<String>(3);
            detail.add(obj.getString("softVer"));
            detail.add(String.valueOf(obj.getInt("versionCode")));
            detail.add(result);
            return detail;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
