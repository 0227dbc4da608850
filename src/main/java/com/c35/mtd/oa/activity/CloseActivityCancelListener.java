/*
 * Finishes the app activity when the dialog this listener is registered on is cancelled, for
 * example by the back key, so cancelling that dialog also leaves the screen.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

final class CloseActivityCancelListener implements
        DialogInterface.OnCancelListener {
    
    /**
     * Activity.
     */
    final AppActivity activity;
    
    /**
     * Listener's constructor.
     * @param paramActivity Activity.
     */
    CloseActivityCancelListener(
            final AppActivity paramActivity) {
        this.activity = paramActivity;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.finish();
        
    }
}
