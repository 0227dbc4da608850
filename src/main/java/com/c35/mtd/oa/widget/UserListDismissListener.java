/*
 * Clears the shared showing flag whenever the user list closes, by any path, so the next name tap
 * opens it again.
 */
package com.c35.mtd.oa.widget;

import android.widget.PopupWindow;

final class UserListDismissListener implements PopupWindow.OnDismissListener {
    final AffairActionBar actionBar;

    UserListDismissListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onDismiss() {
        actionBar.userListShowing = false;
    }
}
