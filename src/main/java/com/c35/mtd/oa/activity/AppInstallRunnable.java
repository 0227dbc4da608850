/*
 * When some thread runs it, runs UpdateChecker.checkUpdate for one app entry's package name, with
 * the activity as context.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.config.UpdateChecker;
import com.c35.mtd.oa.entity.AppEntry2;

final class AppInstallRunnable implements Runnable {
    
    /**
     * Activity.
     */
    final AppActivity activity;
    
    /**
     * App entry.
     */
    private final AppEntry2 appInfo;
    
    AppInstallRunnable(
            final AppActivity activity,
            final AppEntry2 paramAppInfo) {
        this.activity = activity;
        this.appInfo = paramAppInfo;
    }

    @Override
    public final void run() {
        // The entry is fixed at construction, so each instance checks exactly one package.
        UpdateChecker.checkUpdate(this.appInfo.getPackageName(), this.activity);
    }
}
