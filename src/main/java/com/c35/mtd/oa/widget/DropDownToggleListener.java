/*
 * Toggles an AffairTitleBar's more-menu popup: dismisses it if showing, otherwise drops it down
 * below that bar's moreButton with no offset.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class DropDownToggleListener implements View.OnClickListener {
    final AffairTitleBar dropDown;

    DropDownToggleListener(AffairTitleBar dropDown) {
        this.dropDown = dropDown;
    }

    @Override
    public final void onClick(View v) {
        if (dropDown.moreMenuPopup.isShowing()) {
            dropDown.moreMenuPopup.dismiss();
        } else {
            dropDown.moreMenuPopup.showAsDropDown(dropDown.moreButton);
        }
    }
}
