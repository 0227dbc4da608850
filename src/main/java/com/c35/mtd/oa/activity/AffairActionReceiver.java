/*
 * Receives broadcasts for the history screen and turns each action string into flag changes and
 * refresh calls on the activity. A fresh action marks a pending refresh, clears the reload flag
 * and reloads. A search action opens search. A no-affair action may show a toast for the empty
 * result, then resets early history and redraws the list and empty view. An end-move action only
 * redraws the list, and null intents or other actions are ignored.
 */
package com.c35.mtd.oa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

final class AffairActionReceiver extends BroadcastReceiver {
    final AffairHistoryActivity activity;

    AffairActionReceiver(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {

            if ("ACTION_FRESH_M".equals(intent.getAction())) {

                // With reloadRequested false, AffairLoadTask.onPreExecute skips the refreshing UI.
                // With pendingRefresh true, its onPostExecute redraws the list.
                activity.reloadRequested = false;
                activity.pendingRefresh = true;
                activity.refreshAffairs();
            } else if ("ACTION_SEARCH_M".equals(intent.getAction())) {

                activity.showSearch();
            } else if ("NO_AFFAIR_M".equals(intent.getAction())) {

                // The toast appears only when showEmptyHint is set; earlyHistory picks which of
                // the two messages is shown.
                if (activity.showEmptyHint) {
                    if (activity.earlyHistory) {

                        ToastUtil.showToast(R.string.no_early_history_affair);
                    } else {

                        ToastUtil.showToast(R.string.no_history_affair);
                    }
                }
                // Cleared after the toast, so the next empty result uses the plain message unless
                // earlyHistory is set again.
                activity.earlyHistory = false;
                activity.updateListView();
                activity.updateEmptyView();
            } else if ("END_MOVE_M".equals(intent.getAction())) {

                activity.updateListView();
            }
        }
    }
}
