/*
 * Loads the notice for the activity's current noticeId when the user moves to a neighbouring
 * notice, then refreshes the views and shifts noticeIndex. The single Boolean argument says
 * whether the move is backwards. On success noticeIndex drops by one for previous and rises by one
 * otherwise, while a failure only shows a toast and leaves the index as it was. Both outcomes set
 * introPending, run the navigation animation and remove dialog 12.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;
import android.view.animation.AnimationSet;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.Notice2;
import com.c35.mtd.oa.util.ToastUtil;

final class LoadNoticeTask extends AsyncTask {
    final NoticeActivity activity;
    boolean previous;
    Notice2 notice;

    LoadNoticeTask(NoticeActivity noticeactivity) {
        super();
        activity = noticeactivity;
        previous = true;
        notice = null;

    }

    protected final Object doInBackground(Object aobj[]) {
        // The execute argument must be a Boolean array with at least one element.
        previous = ((Boolean[])aobj)[0].booleanValue();
        if (activity.noticeId != -1L) {
            // up to three attempts unless retrying has been stopped
            for (int j = 0; j < 3; j++) {
                notice = AffairDatabaseHelper.getNotice(activity.noticeId);
                // Up to three reads, ended early once a notice is found or
                // ShowMessageActivity.isVisible is true.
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
        if (((Boolean)obj).booleanValue()) {
            activity.pendingNoticeId = activity.noticeId;
            if (activity.notice != null)
                activity.initViews();
            if (previous) {
                NoticeActivity target = activity;
                target.noticeIndex = -1 + target.noticeIndex;
            } else {
                NoticeActivity target1 = activity;
                target1.noticeIndex = 1 + target1.noticeIndex;
            }
        } else {
            ToastUtil.showToast(R.string.notice_dlg_fetch_fail);
        }
        activity.introPending = true;
        AnimationSet animationset = new AnimationSet(true);
        activity.applyNavAnimation(animationset);
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.removeDialog(12);
    }

    protected final void onPreExecute() {
        if (!activity.isFinishing())
            activity.showDialog(12);
    }
}
