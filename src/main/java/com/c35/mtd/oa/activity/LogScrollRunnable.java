/*
 * Scrolls the log ScrollView to its bottom, so the newest lines are visible whenever this runnable
 * runs.
 */
package com.c35.mtd.oa.activity;

import android.widget.ScrollView;

final class LogScrollRunnable implements Runnable {
    final LogActivity activity;

    LogScrollRunnable(LogActivity logactivity) {
        this.activity = logactivity;
    }

    @Override
    public final void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
