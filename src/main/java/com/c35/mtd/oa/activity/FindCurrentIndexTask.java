/*
 * Finds the first position of the activity's noticeId in noticeIds and stores it in noticeIndex,
 * then always starts loadNoticeAsync whatever was found.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

final class FindCurrentIndexTask extends AsyncTask {
    final NoticeActivity activity;

    FindCurrentIndexTask(NoticeActivity noticeactivity) {
        super();
        activity = noticeactivity;
    }

    protected final Object doInBackground(Object aobj[]) {
        if (activity.noticeIds != null && activity.noticeIds.length > 0) {
            for (int i1 = 0; i1 < activity.noticeIds.length; i1++) {
                if (activity.noticeIds[i1] == activity.noticeId) {
                    // With no match noticeIndex keeps its previous value.
                    activity.noticeIndex = i1;
                    break;
                }
            }
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    protected final void onPostExecute(Object obj) {
        activity.loadNoticeAsync();
    }

    protected final void onPreExecute() {
    }
}
