/*
 * Fills in install and upgrade state for the activity's app list off the main thread, then
 * refreshes the list. The background pass first matches each entry to an installed package by
 * name, copying its version and marking it installed. It then asks UpgradeChecker about each
 * package. onPostExecute closes the progress dialog and notifies the adapter, so all flags are set
 * before the list is redrawn.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.c35.mtd.oa.entity.AppEntry2;
import com.c35.mtd.oa.util.UpgradeChecker;

import java.util.List;

final class AppInfoLoadTask extends AsyncTask<Object, Object, Object> {
    
    /**
     * Activity.
     */
    final AppActivity activity;
    
    /**
     * Task's constructor.
     * @param paramActivity Activity.
     */
    AppInfoLoadTask(final AppActivity paramActivity) {
        this.activity = paramActivity;
    }
    @Override
    protected final Object doInBackground(final Object... params) {
        Context context = this.activity;
        List<AppEntry2> apps = this.activity.appList;
  
        // Flag 0 requests no extra package details. The matching is a nested scan, costing apps
        // times packages comparisons.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < apps.size(); i++) {
            AppEntry2 appInfo = apps.get(i);
            for (int j = 0; j < packages.size(); j++) {
                PackageInfo packageInfo = packages.get(j);
                if (packageInfo.packageName.equals(appInfo.getPackageName())) {
                    appInfo.setVersionCode(packageInfo.versionCode);
                    appInfo.setVersionName(packageInfo.versionName);
                    appInfo.markInstalled();
                    // The first package with a matching name ends the inner scan.
                    break;
                }
            }
            Log.d("TAG", (new StringBuilder(String.valueOf(appInfo.getName()))).append("  ").append(appInfo.getVersionName()).toString());
        }
        for(int i = 0; i < this.activity.appList.size(); i++)
        {
            AppEntry2 appInfo = (AppEntry2) this.activity.appList.get(i);
            List<String> detail = UpgradeChecker.checkUpgrade(this.activity, appInfo.getPackageName());
            // A usable reply has exactly three parts: version name, version code and status.
            // Anything else, including null, counts as up to date.
            if(detail != null && detail.size() == 3)
            {
                // An entry is outdated only when the reply's code is above the entry's and the
                // status is "200". For example, installed code 5 with reply code 7 and status
                // "200" shows the reply's version name and an update button. A non-numeric code
                // throws NumberFormatException.
                if(appInfo.getVersionCode() < Integer.parseInt(detail.get(1)) && "200".equals(detail.get(2)))
                {
                    appInfo.setUpToDate(false);
                    appInfo.setVersionName(detail.get(0));
                    appInfo.setDownloadStatus(detail.get(2));
                }
                else
                    appInfo.setUpToDate(true);
            }
            else
                appInfo.setUpToDate(true);
        }

        return null;
    }
    
    @SuppressWarnings("synthetic-access")
    @Override
    protected final void onPostExecute(final Object result) {
        // This runs on the UI thread; the dialog is dismissed only if it exists and is showing.
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        activity.adapter.notifyDataSetChanged();
    }
}
