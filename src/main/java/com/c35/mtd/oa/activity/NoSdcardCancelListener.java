/*
 * Cancel button of the no-SD-card dialog: it only dismisses the dialog, so submit is not called.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

/**
 * 没有SD卡时取消提交
 */
final class NoSdcardCancelListener implements DialogInterface.OnClickListener {
    final FinishPlatformActivity activity;

    NoSdcardCancelListener(FinishPlatformActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
