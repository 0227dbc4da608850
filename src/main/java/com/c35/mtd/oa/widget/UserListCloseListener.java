/*
 * Closes the user-list popup when the list's close text is tapped; UserListDismissListener then
 * clears the showing flag.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class UserListCloseListener implements View.OnClickListener {
    final AffairActionBar actionBar;

    UserListCloseListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v) {
        AffairActionBar.userListPopup.dismiss();
    }
}
