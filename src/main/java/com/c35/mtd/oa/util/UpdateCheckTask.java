/*
 * Checks the server for a newer app build in the background. checkUpdate posts the package name,
 * version code, device model and device id as a UTF-8 form to the OTA endpoint, then reads the
 * plain-text reply. A reply starting with 404 can trigger a no-update toast through UpdateHandler.
 * A reply holding a download link sends an update broadcast and opens UpdateVersionActivity. The
 * background result is true unless the request throws or returns a status other than 200.
 */
package com.c35.mtd.oa.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.UpdateVersionActivity;
import com.c35.mtd.oa.config.ServerApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 更新版本异步任务
 * 
 */
public final class UpdateCheckTask extends AsyncTask {
  private Context context;
  private boolean showNoUpdateTip;

  /**
   * A Handler binds to the looper of the thread that constructs it, so the no-update message sent
   * from the background thread is handled on that thread.
   */
  Handler handler = new UpdateHandler(this);

  public UpdateCheckTask(Context context, boolean showNoUpdateTip) {
    this.context = context;
    this.showNoUpdateTip = showNoUpdateTip;
  }

  /**
   * 检查更新
   */
  private Boolean checkUpdate() {
    String pkgName = context.getPackageName();// 标识应用包
    String mod = Build.MODEL;// 手机型号
    TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String meid = mTelephonyMgr.getDeviceId();// 标识设备

    // Stays 0 if the package lookup fails, and 0 is then sent as the version.
    int pkgVersion = 0;
    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      pkgVersion = pi.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>(4);
    parms.add(new BasicNameValuePair("pkgName", pkgName));
    parms.add(new BasicNameValuePair("pkgVersion", Integer.toString(pkgVersion)));
    parms.add(new BasicNameValuePair("mod", mod));
    parms.add(new BasicNameValuePair("meid", meid));

    String info = "";
    try {
      // Any exception from the request, such as a network error, makes the check return false.
      info = postRequest(ServerApi.getServerUrl(context) + "OTA/getUpgradeApp", parms);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    // 非200响应时无返回内容
    if (info == null) {
      return false;
    }

    
    // A 404 reply gives a toast only when the caller asked for a no-update tip; otherwise the
    // reply goes on to the link check below.
    if (info.trim().startsWith("404") && showNoUpdateTip) {
      handler.sendEmptyMessage(1);
    } else if (info.contains("http://")) {
      // The reply is read as comma-separated fields, for example <link>,1: field 0 is the download
      // link and field 1 the force flag. A flag of "0" picks the optional-update text, and any
      // other value picks the mandatory one.
      String isforce = info.split(",")[1];
      String showMsg = "";
      if ("0".equals(isforce)) {
        showMsg = context.getResources().getString(R.string.update_version);
      } else {
        showMsg = context.getResources().getString(R.string.update_version_must);
      }

      // 发送广播进行版本升级
      Intent intent = new Intent("com.c35.mtd.update.service.CHECK_RIGHT_NOW_SERVICE");
      // The package name and the prompt text travel as the PACKAGE_INFO and SHOW_INFO extras.
      Bundle bundle = new Bundle();
      bundle.putString("PACKAGE_INFO", "com.c35.mtd.oa");
      bundle.putString("SHOW_INFO", showMsg);
      intent.putExtras(bundle);
      context.sendBroadcast(intent);
      // The activity gets the link and the force flag directly, after the broadcast is sent.
      UpdateVersionActivity.start(context, info.split(",")[0], isforce);
    }
    return true;
  }

  /**
   * 版本检测请求
   * 
   * @param url
   * @param parms
   * @return
   */
  private static String postRequest(String url, List<BasicNameValuePair> parms) throws IOException {
    HttpClient httpClient = new DefaultHttpClient();
    HttpPost httpPost = new HttpPost(url);
    String result = null;

    UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(parms, HTTP.UTF_8);
    httpPost.setEntity(uefe);
    HttpResponse httpResponse = httpClient.execute(httpPost);
    final int sc = HttpStatus.SC_OK;
    // Any other status leaves result null, which checkUpdate treats as a failed check.
    if (sc == httpResponse.getStatusLine().getStatusCode()) {
      StringBuilder sb = new StringBuilder();
      BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()), 8192);
      String line = br.readLine();
      while (null != line) {
        // Lines are joined without separators, so a reply of several lines arrives as one string.
        sb.append(line);
        line = br.readLine();
      }
      result = sb.toString();
    }
    return result;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return checkUpdate();
  }

}
