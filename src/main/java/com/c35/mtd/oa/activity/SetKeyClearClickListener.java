/*
 * Clear button on the password keypad: it empties the password field and leaves the stored first
 * entry and the attempt count as they are.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class SetKeyClearClickListener implements android.view.View.OnClickListener {

    SetKeyClearClickListener(SetKeyActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.passwordEdit.setText("");
    }

    final SetKeyActivity activity;
}
