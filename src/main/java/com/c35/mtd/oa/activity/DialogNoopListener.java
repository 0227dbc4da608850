/*
 * Dialog button listener whose onClick does nothing, so pressing its button triggers no action on
 * the login screen.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class DialogNoopListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    DialogNoopListener(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    }
}
