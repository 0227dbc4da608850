package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

/**
 * The failure dialog is removed when it closes, so the next failure builds it with its own list.
 */
final class UploadFailDismissListener implements DialogInterface.OnDismissListener {
    final FileUpLoadActivity activity;

    UploadFailDismissListener(FileUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.removeDialog(2);
        activity.updateOkButton();
    }
}
