package com.c35.mtd.oa.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * This class listens for when the user performs an action outside the boundaries of the popup. If this
 * occurs, the popup window is dismissed.
 */
final class OutsideTouchDismissListener implements View.OnTouchListener {
    final AffairTitleBar popup;

    OutsideTouchDismissListener(AffairTitleBar popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only touches outside the popup dismiss it; touches inside pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.moreMenuPopup.dismiss();
        }

        // Returning false leaves the event unconsumed, so other handling of the touch still runs.
        return false;
    }

}
