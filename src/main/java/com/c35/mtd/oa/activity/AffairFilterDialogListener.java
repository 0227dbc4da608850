/*
 * Handles a choice in the filter dialog: it stores the chosen index on the activity, applies that
 * filter, posts message 1 to the activity's handler and then closes the dialog.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class AffairFilterDialogListener implements DialogInterface.OnClickListener {
    final AffairHistoryActivity activity;

    AffairFilterDialogListener(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.filterIndex = which;
        activity.applyFilter(which);
        activity.handler.sendEmptyMessage(1);
        dialog.dismiss();
    }
}
