/*
 * Closes the user-list popup when a touch lands outside it. Returning false leaves every touch to
 * the popup's normal handling.
 */
package com.c35.mtd.oa.widget;

import android.view.MotionEvent;
import android.view.View;

final class UserListTouchListener implements View.OnTouchListener {
    final AffairActionBar actionBar;

    UserListTouchListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            AffairActionBar.userListPopup.dismiss();
        }

        return false;
    }
}
