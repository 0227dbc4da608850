/*
 * Runs on message 1 after a page of people is loaded: it refreshes the list, works out how many
 * pages totalCount needs, hides the load-more footer once the last page is reached, and advances
 * startPage.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PagingHandler extends Handler {

    final AffairEntrustPeopleActivity activity;

    PagingHandler(AffairEntrustPeopleActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Other message codes are passed to the base handler and otherwise ignored.
        if (msg.what == 1) {

            this.activity.refreshList();

            // Divides totalCount by 15 rounding up: 31 gives 31/15 + 1 = 3 pages, 30 gives exactly
            // 2.
            if (activity.totalCount % 15 == 0) {
                this.activity.loadCount = (activity.totalCount / 15);
            } else {
                this.activity.loadCount = (activity.totalCount / 15 + 1);
            }

            // With loadCount 3, startPage 1 or 2 keeps the footer visible and startPage 3 hides
            // it.
            if (this.activity.startPage > this.activity.loadCount) {
                this.activity.footerView.setVisibility(View.GONE);
            } else if (this.activity.startPage == this.activity.loadCount) {
                this.activity.footerView.setVisibility(View.GONE);
            } else {
                this.activity.footerView.setVisibility(View.VISIBLE);
            }

            // Advanced after the footer check, so the next tap of the footer asks for the
            // following page.
            this.activity.startPage += 1;
        }
    }
}
