/*
 * Builds the form parameter lists for three push-service requests: client registration, app
 * registration and keepalive. Each list holds BasicNameValuePair entries and gets a fresh random
 * UUID as msgId per call. Each also reads the session id stored under PUSH_SESSIONID, with "0" as
 * fallback, and carries DeviceInfo output as params. Every list requests the PROTOBUF message
 * format.
 */
package com.c35.mtd.oa.util;

import com.c35.mtd.oa.entity.PushSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

import android.util.Log;

/**
 * 推送服务的http请求参数类
 */
public class PushRequestParams {
    private static final String TAG = PushRequestParams.class.getSimpleName();

    /**
     * 客户端注册
     * 
     * @return 参数列表
     */
    public static List buildClientRegParams() {
        // Client registration fixes the app id, versions, auth key and connection flags; only
        // msgId, sessionId and the device info vary between calls.
        String cmd = "CLIENT_REG";
        String appId = "YOUR_APP_ID";
        String sessionId = PrefsUtil.getString2("PUSH_SESSIONID", "0");
        String msgId = java.util.UUID.randomUUID().toString();
        String appVersion = "1.1";
        String protocolVersion = "1.0";
        String authKey = "YOUR_AUTH_KEY";
        String ecpNeeded = "1";
        String connType = "0";
        String msgFormat = "PROTOBUF";
        List params = new ArrayList();
        params.add(new BasicNameValuePair("cmd", cmd));
        params.add(new BasicNameValuePair("msgId", msgId));
        params.add(new BasicNameValuePair("appId", appId));
        params.add(new BasicNameValuePair("appVersion", appVersion));
        params.add(new BasicNameValuePair("protocolVersion", protocolVersion));
        params.add(new BasicNameValuePair("authKey", authKey));
        params.add(new BasicNameValuePair("ecpNeeded", ecpNeeded));
        params.add(new BasicNameValuePair("connType", connType));
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("params", DeviceInfo.getDeviceInfo()));
        params.add(new BasicNameValuePair("msgFormat", msgFormat));
        return params;
    }

    /**
     * 应用注册
     * 
     * @return 参数列表
     */
    public static List buildAppRegParams(PushSubscription subscription) {
        String cmd = "APP_REG";
        String sessionId = PrefsUtil.getString2("PUSH_SESSIONID", "0");
        String appType = "1";

        // The value stored under sp_ecpKey becomes the key of cipher c, which encrypts the
        // subscriber name and password.
        String ecpKey = PrefsUtil.getString2("sp_ecpKey", "0");

        String msgFormat = "PROTOBUF";
        List params = new ArrayList();
        try {

            DesCipher c = new DesCipher(ecpKey);
            params.add(new BasicNameValuePair("cmd", cmd));
            params.add(new BasicNameValuePair("msgId", java.util.UUID.randomUUID().toString()));
            params.add(new BasicNameValuePair("sessionId", sessionId));
            params.add(new BasicNameValuePair("appType", appType));
            params.add(new BasicNameValuePair("subscriber", c.encrypt(subscription.getSubscriber())));
            params.add(new BasicNameValuePair("subscriberPass", c.encrypt(subscription.getSubscriberPass())));
            params.add(new BasicNameValuePair("params", DeviceInfo.getDeviceInfo()));
            params.add(new BasicNameValuePair("msgFormat", msgFormat));
        } catch (Exception e) {
            Log.e(TAG, "buildAppRegParams failed", e);
            params.clear();
        }
        return params;
    }

    /**
     * 客户端心跳消息
     * 
     * @return 参数列表
     */
    public static List buildKeepAliveParams() {
        // Unlike the two registration lists, this one has no cmd entry: only msgId, sessionId, the
        // format and the device info.
        String sessionId = PrefsUtil.getString2("PUSH_SESSIONID", "0");
        String msgId = java.util.UUID.randomUUID().toString();
        String msgFormat = "PROTOBUF";
        List params = new ArrayList();
        params.add(new BasicNameValuePair("msgId", msgId));
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("msgFormat", msgFormat));
        params.add(new BasicNameValuePair("params", DeviceInfo.getDeviceInfo()));
        return params;
    }
}
