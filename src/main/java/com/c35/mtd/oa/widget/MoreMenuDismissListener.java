/*
 * Clears the shared showing flag whenever the more menu closes, by any path, so the next
 * more-button tap opens it again.
 */
package com.c35.mtd.oa.widget;

import android.widget.PopupWindow;

final class MoreMenuDismissListener implements PopupWindow.OnDismissListener {
    final AffairActionBar actionBar;

    MoreMenuDismissListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onDismiss() {
        actionBar.userListShowing = false;
    }
}
