/*
 * Starts a login attempt through attemptLogin when its dialog button is pressed, whichever button
 * it is attached to.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class LoginDialogConfirmListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogConfirmListener(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.activity.attemptLogin();
    }
}
