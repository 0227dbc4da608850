/*
 * Dialog button handler that only dismisses the dialog and leaves the table activity running,
 * whichever button was pressed.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class DialogDismissListener2 implements
DialogInterface.OnClickListener {
    
        private TableActivity activity;
        
        DialogDismissListener2(TableActivity activity) {
            this.activity = activity;
        }
        
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
}
