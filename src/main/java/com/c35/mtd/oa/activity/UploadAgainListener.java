package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

/**
 * Uploads the files that failed again; the failure dialog has put them back into selectedFiles.
 */
final class UploadAgainListener implements DialogInterface.OnClickListener {
    final FileUpLoadActivity activity;

    UploadAgainListener(FileUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new UploadTask(activity).execute();
    }
}
