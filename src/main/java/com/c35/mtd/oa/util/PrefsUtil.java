/*
 * Gives thin static access to the app's default SharedPreferences through the application Context
 * taken from OAApp when the class loads. The put methods call commit, so the write is finished
 * when they return. The get methods return the given default when the key is absent.
 */
package com.c35.mtd.oa.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.c35.mtd.oa.OAApp;

public final class PrefsUtil {

    private static Context appContext;

    static {
        appContext = OAApp.appContext;
    }

    public static String getString2(String key, String defVal) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString(key, defVal);
    }

    public static void putInt2(String paramString, int paramInt) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putInt(paramString, paramInt).commit();
    }

    public static int getInt2(String paramString, int paramInt) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getInt(paramString, paramInt);
    }

    public static void putString2(String paramString1, String paramString2) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString(paramString1, paramString2).commit();
    }
}
