/*
 * Toggles the more menu from the more button, opening it 16 px above the button's bottom edge. It
 * tracks the open state in userListShowing, the same flag the user list uses.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class MoreMenuClickListener implements View.OnClickListener {
    final AffairActionBar actionBar;

    MoreMenuClickListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v) {
        if (!actionBar.userListShowing) {
            AffairActionBar.moreMenuPopup.showAsDropDown(v, 0, -16);
            actionBar.userListShowing = true;
        } else {
            AffairActionBar.moreMenuPopup.dismiss();
        }
    }
}
