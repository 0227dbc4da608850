/*
 * Touch listener for the search screen that returns false for every action, so no touch event is
 * consumed and each one reaches the view's normal handling.
 */
package com.c35.mtd.oa.activity;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {

    SearchTouchListener(SearchActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case 0 :
        default:
            return false;
        }
    }

    final SearchActivity activity;
}
