/*
 * Fetches the notice with the activity's noticeId from the local database on a background thread.
 * On success it stores the notice on the activity and marks it read; otherwise it shows a failure
 * toast and finishes the activity with result 0. Dialog 12 is shown before the work and removed
 * afterwards if still showing.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.Notice2;
import com.c35.mtd.oa.util.ToastUtil;

final class FetchNoticeTask extends AsyncTask {
    final NoticeActivity activity;
    Notice2 notice;

    FetchNoticeTask(NoticeActivity noticeactivity) {
        super();
        activity = noticeactivity;
        notice = null;
    }

    protected final Object doInBackground(Object aobj[]) {
        // A noticeId of -1 skips the lookup and yields false.
        if (activity.noticeId != -1L) {
            // up to three attempts unless retrying has been stopped
            for (int j = 0; j < 3; j++) {
                notice = AffairDatabaseHelper.getNotice(activity.noticeId);
                // Up to three reads; ShowMessageActivity.isVisible being true ends the retries
                // after one read even when nothing was found.
                if (ShowMessageActivity.isVisible || notice != null)
                    break;
            }
            if (notice != null) {
                activity.notice = notice;
                return Boolean.valueOf(true);
            }
        }
        return Boolean.valueOf(false);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean)obj;
        if (notice != null) {
            if (boolean1.booleanValue()) {
                activity.pendingNoticeId = activity.noticeId;
                AffairDatabaseHelper.markNoticeRead(activity.pendingNoticeId);
            } else {
                ToastUtil.showToast(R.string.notice_dlg_fetch_fail);
                activity.setResult(0);
                activity.finish();
            }
        } else {
            ToastUtil.showToast(R.string.notice_dlg_fetch_fail);
            activity.setResult(0);
            // Only the not-found path clears the ServerApi cache before finishing.
            ServerApi.clearCache();
            activity.finish();
        }
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.removeDialog(12);
    }

    protected final void onPreExecute() {
        if (!activity.isFinishing())
            activity.showDialog(12);
    }
}
