/*
 * Broadcasts the "ACTION_SEARCH_M" action when the owner search button is tapped; the receivers
 * registered for that action handle it.
 */
package com.c35.mtd.oa.widget;

import android.content.Intent;
import android.view.View;

final class SearchOwnerClickListener implements View.OnClickListener {
    final AffairActionBar actionBar;

    SearchOwnerClickListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("ACTION_SEARCH_M");
        actionBar.context.sendBroadcast(intent);
    }
}
