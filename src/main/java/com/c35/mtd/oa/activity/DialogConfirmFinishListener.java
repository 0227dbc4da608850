/*
 * Dialog button handler that dismisses the dialog and then finishes the table activity.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class DialogConfirmFinishListener implements
DialogInterface.OnClickListener {
    
        private TableActivity activity;
        
        DialogConfirmFinishListener(TableActivity activity) {
            this.activity = activity;
        }
        
        /**
         * The which argument is ignored, so any button holding this listener closes the screen.
         */
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            activity.finish();
        }
}
