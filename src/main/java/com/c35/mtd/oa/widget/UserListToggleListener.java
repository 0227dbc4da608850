/*
 * Opens or closes the user-list popup when the title's user-name area is tapped, using the shared
 * showing flag.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class UserListToggleListener implements View.OnClickListener {
    final AffairActionBar actionBar;
    int[] screenLocation;

    UserListToggleListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;

        screenLocation = new int[2];
    }

    @Override
    public final void onClick(View v) {
        if (!actionBar.userListShowing) {
            v.getLocationOnScreen(screenLocation);
            int topLeftCornerX = screenLocation[0];
            // Shifts the popup left by three quarters of the anchor's screen x, and up 14 px. For
            // example, x 100 gives an x offset of -75.
            AffairActionBar.userListPopup.showAsDropDown(v, -topLeftCornerX * 3 / 4, -14);

            // The refresh comes after show because refreshUserList reloads only while the popup is
            // showing.
            actionBar.refreshUserList();
            actionBar.userListShowing = true;
        } else {
            AffairActionBar.userListPopup.dismiss();
        }
    }
}
