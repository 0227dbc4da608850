/*
 * Keypad click handler that casts the clicked view to Button and hands it to
 * SetKeyActivity.appendDigit; attach it only to Button views.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.Button;

final class SetKeyPadClickListener10 implements android.view.View.OnClickListener {

    SetKeyPadClickListener10(SetKeyActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.appendDigit((Button)v);
    }

    final SetKeyActivity activity;
}
