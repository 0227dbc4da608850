/*
 * Passes each touch on the forced-update screen's view to that screen's gesture detector and
 * returns the detector's result as the consumed flag.
 */
package com.c35.mtd.oa.activity;

import android.view.MotionEvent;
import android.view.View;

final class ForceUpdateTouchListener implements android.view.View.OnTouchListener
{
    final ForceUpdateActivity activity;

    ForceUpdateTouchListener(ForceUpdateActivity forceupdateactivity)
    {
        super();
        activity = forceupdateactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return activity.gestureDetector.onTouchEvent(motionevent);
    }
}
