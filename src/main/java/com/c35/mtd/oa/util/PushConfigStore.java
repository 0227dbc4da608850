/*
 * Stores the push configuration and a few flags in the private preferences file named "oa", behind
 * a process-wide singleton. savePushConfig and getPushConfig move the five ConfigValues fields to
 * and from fixed keys, and setPushState rewrites one of those keys alone. Most methods lock on the
 * preferences object, commit synchronously and swallow exceptions, falling back to null, "" or
 * true. resetPreferences wipes the file but keeps the guide flags and a version value.
 */
package com.c35.mtd.oa.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.c35.mtd.oa.activity.ConfigValues;
import com.c35.mtd.oa.config.AppConfig;

public final class PushConfigStore {

    /**
     * Created by the first getInstance call; Contexts passed to later calls are ignored.
     */
    private static PushConfigStore instance = null;
    Context context;
    SharedPreferences prefs;

    private PushConfigStore(Context paramContext) {
        this.context = paramContext;
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = paramContext.getSharedPreferences("oa", 0);
    }

    public static synchronized PushConfigStore getInstance(Context paramContext) {
        if (instance == null)
            instance = new PushConfigStore(paramContext);
        return instance;
    }

    private void putInt(String key, int value) {
        synchronized (this.prefs) {
            try {
                SharedPreferences.Editor localEditor = this.prefs.edit();
                if (localEditor != null) {
                    localEditor.putInt(key, value);
                    localEditor.commit();
                }
            } catch (Exception localException) {
            }
        }
    }

    /**
     * The key mapping must match savePushConfig: appName from push_config_id, appId from
     * push_config_userid, appCode from push_config_state, appUrl from push_config_tel and appDesc
     * from push_config_domain. Missing keys read as "".
     */
    public final ConfigValues getPushConfig() {
        synchronized (this.prefs) {
            try {
                ConfigValues localConfigValues = new ConfigValues();
                localConfigValues.appName = this.prefs.getString("push_config_id", "");
                localConfigValues.appId = this.prefs.getString("push_config_userid", "");
                localConfigValues.appCode = this.prefs.getString("push_config_state", "");
                localConfigValues.appUrl = this.prefs.getString("push_config_tel", "");
                localConfigValues.appDesc = this.prefs.getString("push_config_domain", "");
                return localConfigValues;
            } catch (Exception localException) {
            }
        }
        return null;
    }

    public final String getString(String key) {
        synchronized (this.prefs) {
            try {
                String str = this.prefs.getString(key, "");
                return str;
            } catch (Exception localException) {
            }
        }
        return "";
    }

    public final void savePushConfig(ConfigValues configValues) {
        synchronized (this.prefs) {
            try {
                SharedPreferences.Editor localEditor = this.prefs.edit();
                if (localEditor != null) {
                    localEditor.putString("push_config_id", configValues.appName);
                    localEditor.putString("push_config_userid", configValues.appId);
                    localEditor.putString("push_config_state", configValues.appCode);
                    localEditor.putString("push_config_tel", configValues.appUrl);
                    localEditor.putString("push_config_domain", configValues.appDesc);
                    localEditor.commit();
                }
            } catch (Exception localException) {
            }
        }
    }

    /**
     * A null value is ignored, leaving any stored value in place.
     */
    public final void putString(String key, String value) {
        synchronized (this.prefs) {
            if (null != value) {
                try {
                    SharedPreferences.Editor localEditor = this.prefs.edit();
                    if (localEditor != null) {
                        localEditor.putString(key, value);
                        localEditor.commit();
                    }
                } catch (Exception localException) {
                }
            }
        }
    }

    /**
     * Reads the five show flags first because clear() removes them, then writes them back together
     * with userInfo_dbVersion set to AppConfig.logLevel. A flag that was never stored comes back
     * as 0.
     */
    public final void resetPreferences() {
        int showGuide = this.prefs.getInt("isshowguide", 0);
        int showAffairList = this.prefs.getInt("isshowaffairlist", 0);
        int showAffairEntrustList = this.prefs.getInt("isshowaffairentrustlist", 0);
        int showAffairFlow = this.prefs.getInt("isshowaffairflow", 0);
        int showTransactDyName = this.prefs.getInt("isshowtransactdyname", 0);
        this.prefs.edit().clear().commit();
        putInt("userInfo_dbVersion", AppConfig.logLevel);
        putInt("isshowguide", showGuide);
        putInt("isshowaffairlist", showAffairList);
        putInt("isshowaffairentrustlist", showAffairEntrustList);
        putInt("isshowaffairflow", showAffairFlow);
        putInt("isshowtransactdyname", showTransactDyName);
    }

    /**
     * Unset keys read as true, so a flag stays on until clearFlag stores false.
     */
    public final boolean getBoolean(String key) {
        synchronized (this.prefs) {
            try {
                boolean result = this.prefs.getBoolean(key, true);
                return result;
            } catch (Exception localException) {
            }
        }
        return true;
    }

    public final void clearFlag(String key) {
        synchronized (this.prefs) {
            try {
                SharedPreferences.Editor localEditor = this.prefs.edit();
                if (localEditor != null) {
                    localEditor.putBoolean(key, false);
                    localEditor.commit();
                }
            } catch (Exception localException) {
            }
        }
    }

    /**
     * Writes the same key that savePushConfig fills from appCode, so getPushConfig returns this
     * value as appCode.
     */
    public final void setPushState(String paramString) {
        synchronized (this.prefs) {
            try {
                SharedPreferences.Editor localEditor = this.prefs.edit();
                if (localEditor != null) {
                    localEditor.putString("push_config_state", paramString);
                    localEditor.commit();
                }
            } catch (Exception localException) {
            }
        }
    }
}
