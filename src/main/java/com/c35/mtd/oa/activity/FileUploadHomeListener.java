package com.c35.mtd.oa.activity;

import android.view.View;

/**
 * The upload screen's home-up button: it closes the screen with what was uploaded so far.
 */
final class FileUploadHomeListener implements View.OnClickListener {
    final FileUpLoadActivity activity;

    FileUploadHomeListener(FileUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishWithResult();
    }
}
