/*
 * Loads the log text for activity.date off the UI thread, showing the activity's progress dialog
 * before the read and cancelling it once the filtered log is displayed.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

import com.c35.mtd.oa.util.FileLogger;

final class LogExportTask extends AsyncTask {
    final LogActivity activity;

    LogExportTask(LogActivity logactivity) {
        super();
        this.activity = logactivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The result is cast to String in onPostExecute, so readLog must return a String or null.
        return FileLogger.readLog(activity.date);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // logContent must be set before showFilteredLog, which runs here on the UI thread.
        activity.logContent = (String) result;
        LogActivity.showFilteredLog(activity);
        activity.progressDialog.cancel();
    }

    @Override
    protected final void onPreExecute() {
        activity.progressDialog.show();
    }
}
