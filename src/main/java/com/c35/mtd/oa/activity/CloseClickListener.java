/*
 * Closes UpdateVersionActivity by finishing it whenever the attached view is clicked.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final UpdateVersionActivity activity;

    CloseClickListener(UpdateVersionActivity updateVersionActivity) {
        this.activity = updateVersionActivity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
