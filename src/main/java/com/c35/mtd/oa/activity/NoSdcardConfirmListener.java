/*
 * OK button of the no-SD-card dialog: it calls the same submit the finish button calls when a card
 * is mounted.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

/**
 * 没有SD卡时仍然提交
 */
final class NoSdcardConfirmListener implements DialogInterface.OnClickListener {
    final FinishPlatformActivity activity;

    NoSdcardConfirmListener(FinishPlatformActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        activity.submit();
    }
}
