/*
 * Goes to the home screen on a message whose what is 1, then passes every message, that one
 * included, to the base Handler.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;

import com.c35.mtd.oa.util.CommonUtils;

final class UpdateVersionHandler extends Handler {
	final UpdateVersionActivity activity;

    UpdateVersionHandler(UpdateVersionActivity updateVersionActivity) {
    	super();
        this.activity = updateVersionActivity;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1) {
            CommonUtils.goToHome(this.activity);
        }
        super.handleMessage(message);
    }
}
