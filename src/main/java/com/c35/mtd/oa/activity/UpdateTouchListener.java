/*
 * Passes every touch on the view to UpdateActivity's gestureDetector and returns its answer, so an
 * event counts as consumed only when the detector handled it.
 */
package com.c35.mtd.oa.activity;

import android.view.MotionEvent;
import android.view.View;

final class UpdateTouchListener implements View.OnTouchListener {
    final UpdateActivity activity;

    UpdateTouchListener(UpdateActivity updateActivity) {
        this.activity = updateActivity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (this.activity.gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            return false;
        }
    }
}
