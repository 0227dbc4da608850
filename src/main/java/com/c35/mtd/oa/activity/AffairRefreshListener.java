/*
 * Callback that starts a full reload. It asks for the refreshing UI, turns off early history,
 * clears the old list and reloads the affairs.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.widget.ActionCallback;

final class AffairRefreshListener implements ActionCallback {
    final AffairHistoryActivity activity;

    AffairRefreshListener(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.reloadRequested = true;
        activity.earlyHistory = false;
        activity.clearOldList(true);
        activity.refreshAffairs();
    }
}
