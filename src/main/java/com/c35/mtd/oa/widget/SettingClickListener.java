/*
 * Starts the settings screen from the more menu, then closes the shared more-menu popup through
 * SettingDismissTask.
 */
package com.c35.mtd.oa.widget;

import android.os.Handler;
import android.view.View;

import com.c35.mtd.oa.activity.SettingActivity;

final class SettingClickListener implements View.OnClickListener {
    final AffairActionBar actionBar;

    SettingClickListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v) {
        SettingActivity.start(actionBar.context);

        // The dismiss is posted to run 100 ms later on this thread's Handler rather than
        // immediately.
        Handler handler = new Handler();
        Runnable runnable = new SettingDismissTask(this);
        handler.postDelayed(runnable, 100);
    }
}
