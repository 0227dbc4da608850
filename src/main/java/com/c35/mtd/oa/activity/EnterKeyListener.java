/*
 * Reloads the people-picking activity when Enter is released in the view this listener is attached
 * to.
 */
package com.c35.mtd.oa.activity;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {

    final AffairEntrustPeopleActivity activity;

    EnterKeyListener(AffairEntrustPeopleActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Testing for ACTION_UP makes one press trigger a single reload, since the key-down event
        // is ignored.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            this.activity.reload();
        }
        // Returning false leaves the event unconsumed, so the view's own key handling still runs.
        return false;
    }
}
