/*
 * Reports whether the device can reach a network, falling back from the connectivity service to
 * the telephony data state. When offline and sendMessage is set, it broadcasts the three
 * END_MOVE_* intents.
 */
package com.c35.mtd.oa.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkStateChecker {

    public static boolean checkNetwork(Context context, boolean sendMessage) {
        // Stays true unless a check below shows there is no connection.
        boolean result = true;
        ConnectivityManager c = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (c == null) {
            result = false;
            if (sendMessage) {
                context.sendBroadcast(new Intent("END_MOVE_P"));
                context.sendBroadcast(new Intent("END_MOVE_M"));
                context.sendBroadcast(new Intent("END_MOVE_N"));
            }
        } else {
            NetworkInfo info = c.getActiveNetworkInfo();
            // With no active or available network, a mobile data state of DATA_CONNECTED still
            // counts as online.
            if (info == null || !info.isAvailable()) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager.getDataState() != TelephonyManager.DATA_CONNECTED) {
                    result = false;
                    if (sendMessage) {
                        context.sendBroadcast(new Intent("END_MOVE_P"));
                        context.sendBroadcast(new Intent("END_MOVE_M"));
                        context.sendBroadcast(new Intent("END_MOVE_N"));
                    }
                }
            }
        }
        return result;
    }

}
