/*
 * Asks the server whether a newer build of a package exists and, when one does, hands its details
 * to a download service. checkUpdate posts five form fields to OTA/getUpgradeApp and reads result
 * from the JSON reply: 404 shows a toast, any other value parses the reply and records today's
 * date in shared preferences, and 200 also stores the parsed info in TempDataStore under
 * attachment and starts DownloadService. Every failure is only logged, so callers get no signal.
 */
package com.c35.mtd.oa.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AppUpdateInfo;
import com.c35.mtd.oa.service.DownloadService;
import com.c35.mtd.oa.util.DeviceInfo2;
import com.c35.mtd.oa.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新工具类
 */
public final class UpdateChecker {

    /**
     * 解析检查更新返回的信息
     * 
     * @param jsonData
     *            从服务器解析出的数据
     * @return 更新信息对象
     */
    private static AppUpdateInfo parseUpdateInfo(String jsonData) {
        // A missing or mistyped key stops the parse at that field, so earlier setters have run,
        // later ones have not, and the partly filled object is still returned.
        AppUpdateInfo info = new AppUpdateInfo();
        try {
            JSONObject json = new JSONObject(jsonData);
            info.setSoftName(json.getString("softName"));
            info.setUrl(json.getString("url"));
            info.setDescription(json.getString("desc"));
            info.setForce(json.getString("force"));
            info.setResult(json.getString("result"));
            info.setSoftVer(json.getString("softVer"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 检查更新版本
     * 
     * @param packageName
     *            包名
     * @param context
     *            上下文对象
     */
    public static void checkUpdate(String packageName, Context context) {
    	
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(6);
        // pkgVersion is always sent as 0, not the installed version.
        String localVerval = Integer.toString(0);
        params.add(new BasicNameValuePair("pkgName", packageName));
        params.add(new BasicNameValuePair("pkgVersion", localVerval));
        params.add(new BasicNameValuePair("mod", DeviceInfo2.getModel()));
        params.add(new BasicNameValuePair("meid", DeviceInfo2.getMeid(context)));
        params.add(new BasicNameValuePair("json", "true"));
        try {
            /**
             * 请求服务器获取更新信息
             */
            String address = HttpPostHelper.post(
                    ServerApi.getServerUrl(context) + "OTA/getUpgradeApp", params);
            JSONObject obj = new JSONObject(address);
            // result must be a JSON string: a numeric 404 or 200 fails this cast and ends in the
            // catch below.
            String result = (String) obj.get("result");
            /**
             * 如果服务器返回参数是404代表服务器没有相关更新信息
             */
            if (!result.equals("404")) {
                // getString throws if force is absent, which aborts before the date is saved.
                String force = obj.getString("force");
                // 保存本次检查更新的时间
                AppUpdateInfo info = parseUpdateInfo(address);
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat dateformat = new SimpleDateFormat(
                        "yyyy-MM-dd", Locale.getDefault());
                String todaytime = dateformat.format(date);
                // The date is written for every non-404 result, e.g. 500 too, and commit writes it
                // synchronously.
                SharedPreferences configFile = context.getSharedPreferences(
                        "client_respond_sharedPreferences", Context.MODE_PRIVATE);
                configFile.edit().putString("UpdateVersionTime", todaytime)
                        .commit();
                if ("200".equals(result)) {
                    Intent intent = new Intent(context,DownloadService.class);
                    // The info is stored before startService so it is already in the shared map
                    // when the service starts.
                    TempDataStore.getInstance().put("attachment", info);
                    context.startService(intent);
                }
                
            } else {
                ToastUtil.showToast(R.string.download_resource);
            }
        } catch (Exception e) {
            // Network, JSON and cast errors all land here and only reach the log.
            Log.e("tag",
                    "check update version error and message is :" + e);
        }
    }
}
