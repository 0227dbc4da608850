/*
 * Finishes the app activity when the view this listener is attached to is clicked, closing the
 * screen without touching any other state.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
    
    /**
     * Activity.
     */
    final AppActivity activity;
    
    /**
     * Listener's constructor.
     * @param paramActivity Activity.
     */
    CloseActivityClickListener(
            final AppActivity paramActivity) {
        this.activity = paramActivity;
    }
    
    @Override
    public final void onClick(final View paramView) {
        this.activity.finish();
        
    }
}
