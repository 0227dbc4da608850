package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

/**
 * Gives up the failed files: they are no longer chosen.
 */
final class UploadCancelListener implements DialogInterface.OnClickListener {
    final FileUpLoadActivity activity;

    UploadCancelListener(FileUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.selectedFiles.clear();
    }
}
