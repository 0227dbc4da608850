/*
 * Dialog button handler that closes the people-picking activity's dialog with id 2.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final AffairEntrustPeopleActivity activity;

    DismissDialogListener(AffairEntrustPeopleActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Id 2 is the dialog SubmitClickListener shows when nobody is selected; removing it also
        // discards the dialog instance.
        this.activity.removeDialog(2);
    }
}
