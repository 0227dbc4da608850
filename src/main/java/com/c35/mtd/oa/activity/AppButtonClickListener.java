/*
 * Handles the function button of a row in the app list. An installed app that is up to date is
 * launched; an outdated or missing one is passed to the activity's installApp. The installed and
 * up-to-date flags it reads are set by AppInfoLoadTask.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AppEntry2;
import com.c35.mtd.oa.util.ToastUtil;

final class AppButtonClickListener implements View.OnClickListener {
    
    /**
     * Adapter.
     */
    final AppListAdapter adapter;
    
    private final AppEntry2 appInfo;
    
    /**
     * Listener's constructor.
     * @param paramAdapter Adapter.
     * @param paramAppInfo App data.
     */
    AppButtonClickListener(
            final AppListAdapter paramAdapter,
            final AppEntry2 paramAppInfo) {
        this.adapter = paramAdapter;
        this.appInfo = paramAppInfo;
    }
    
    @Override
    public final void onClick(final View paramView) {
        if (this.appInfo.isInstalled()) {
            if (this.appInfo.isUpToDate()) {
                PackageManager packageManager = adapter.activity.getPackageManager();
                @SuppressWarnings("unused")
                Intent fetLaunchIntent = new Intent();
                // Any exception from looking up or starting the launch intent, including the case
                // where the package has no launch entry, ends in the open-failed toast instead of
                // a crash.
                try {
                    Intent intent = packageManager
                            .getLaunchIntentForPackage(appInfo.getPackageName());
                    adapter.activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(R.string.c35open_open_failed);
                }
            } else {
                // Outdated and not-installed apps both go through installApp with the entry.
                adapter.activity.installApp(appInfo);
            }
        } else {
            adapter.activity.installApp(appInfo);
        }
    }

}
