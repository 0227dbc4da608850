package com.c35.mtd.oa.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Finishes the affair detail activity when the back key is pressed in a dialog
 * and the activity asks for it.
 */
final class AffairDetailKeyListener implements DialogInterface.OnKeyListener
{
    
    /** The activity. */
    final AffairDetailActivity activity;
    
    /**
     * Instantiates a new affair detail key listener.
     * 
     * @param affairDetailActivity
     *            the affair detail activity
     */
    AffairDetailKeyListener(AffairDetailActivity affairDetailActivity)
    {
        activity = affairDetailActivity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int,
     * android.view.KeyEvent)
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent keyEvent)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The activity finishes only when dialogBackFlag is set.
            if (activity.dialogBackFlag)
                activity.finish();

        }
        // Returns false so the dialog still handles the back key itself.
        return false;
    }
}
