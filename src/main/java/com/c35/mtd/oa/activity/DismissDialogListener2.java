/*
 * Closes the dialog given at construction when its view is clicked; PlatNameCheckTask attaches it
 * to the cancel button of its confirmation dialog.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener2 implements View.OnClickListener {
    private final Dialog dialog;
    final PlatNameCheckTask task;

    DismissDialogListener2(PlatNameCheckTask platnametask, Dialog alert) {
        this.task = platnametask;
        this.dialog = alert;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
