/*
 * Starts the efficiency screen from the more menu, then closes the shared more-menu popup through
 * EfficiencyDismissTask.
 */
package com.c35.mtd.oa.widget;

import android.os.Handler;
import android.view.View;

import com.c35.mtd.oa.activity.MyEfficiencyActivity;

final class EfficiencyClickListener implements View.OnClickListener {
    final AffairActionBar actionBar;

    EfficiencyClickListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v) {
        MyEfficiencyActivity.start(this.actionBar.context);

        // The dismiss is posted to run 100 ms later on this thread's Handler rather than
        // immediately.
        Handler handler = new Handler();
        Runnable runnable = new EfficiencyDismissTask(this);
        handler.postDelayed(runnable, 100);
    }
}
