/*
 * Starts the entrust list screen from the more menu, then closes the shared more-menu popup
 * through EntrustDismissTask.
 */
package com.c35.mtd.oa.widget;

import android.os.Handler;
import android.view.View;

import com.c35.mtd.oa.activity.AffairEntrustListActivity;

final class EntrustClickListener implements View.OnClickListener {
    final AffairActionBar actionBar;

    EntrustClickListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v) {
        AffairEntrustListActivity.start(this.actionBar.context);

        // The dismiss is posted to run 100 ms later on this thread's Handler rather than
        // immediately.
        Handler handler = new Handler();
        Runnable runnable = new EntrustDismissTask(this);
        handler.postDelayed(runnable, 100);
    }
}
