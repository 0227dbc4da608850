/*
 * Sends the user to the home screen through CommonUtils.goToHome when the view is clicked; the
 * activity is not finished here.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.util.CommonUtils;

final class UpdateCheckClickListener implements View.OnClickListener {
	final UpdateVersionActivity activity;

    UpdateCheckClickListener(UpdateVersionActivity updateVersionActivity) {
        this.activity = updateVersionActivity;
    }

    public final void onClick(View view) {
        CommonUtils.goToHome(this.activity);
    }
}
