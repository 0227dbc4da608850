/*
 * Sets the affair detail activity's draftReady flag whenever the dialog holding this listener is
 * dismissed.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class AffairDetailDismissListener2 implements DialogInterface.OnDismissListener {
    
        private AffairDetailActivity activity;
        
        AffairDetailDismissListener2(AffairDetailActivity activity) {
            this.activity = activity;
        }
        
        public final void onDismiss(DialogInterface dialog) {
            // Runs on every dismissal, whether from a button, the back key or a dismiss call.
            activity.draftReady = true;
        }
    }
