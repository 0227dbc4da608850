/*
 * Closes the delete-confirmation dialog built by DeleteFileClickListener without deleting
 * anything.
 */
package com.c35.mtd.oa.widget;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final DeleteFileClickListener deleteListener;
    private final Dialog dialog;

    CancelClickListener(DeleteFileClickListener deleteFileClickListener, Dialog dialog) {
        this.deleteListener = deleteFileClickListener;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
