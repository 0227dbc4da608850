/*
 * Clears the login activity's local data when a message whose what equals 1 arrives on its looper;
 * other messages are ignored.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {

    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            this.activity.clearLocalData();
        }
    }

}
