/*
 * Clears the ServerApi cache and logs the event whenever a connectivity-change broadcast arrives;
 * any other action is ignored.
 */
package com.c35.mtd.oa.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.FileLogger;

/**
 * 该BroadcastReceiver为网络环境改变监听类
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private final String TAG = "NetChangeReceiver";

    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Comparing from the constant side means a null action yields false instead of throwing.
        if (connectivityAction.equals(action)) {
            FileLogger.info(TAG, "网络环境发生变化");
            ServerApi.clearCache();
        }
    }
}
