package com.c35.mtd.oa.activity;

import android.view.View;

/**
 * Closes the day picker without a result.
 */
final class DaypickerCancelClickListener implements View.OnClickListener
{
    /** The activity. */
    final DaypickerSelectorActivity activity;
    
    /**
     * Instantiates a new daypicker cancel click listener.
     * 
     * @param anActivity
     *            the activity
     */
    DaypickerCancelClickListener(DaypickerSelectorActivity anActivity)
    {
        activity = anActivity;
    }
    
    @Override
    public final void onClick(View view)
    {
        // No result is set, so the caller sees RESULT_CANCELED with no data.
        activity.finish();
    }
}
