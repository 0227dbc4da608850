/*
 * Dialog button handler for the affair detail screen: whichever button is pressed, it just
 * dismisses the dialog it belongs to.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class AffairDetailDismissListener
        implements android.content.DialogInterface.OnClickListener {

    AffairDetailDismissListener(AffairDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final AffairDetailActivity activity;
}
