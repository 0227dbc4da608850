/*
 * Broadcasts the "ACTION_SEARCH_P" action when the deal search button is tapped; the receivers
 * registered for that action handle it.
 */
package com.c35.mtd.oa.widget;

import android.content.Intent;
import android.view.View;

final class SearchDealClickListener implements View.OnClickListener {
    final AffairActionBar actionBar;

    SearchDealClickListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("ACTION_SEARCH_P");
        actionBar.context.sendBroadcast(intent);
    }
}
