package com.c35.mtd.oa.activity;

import android.view.View;

/**
 * Forwards a click to the directory picker's action.
 */
final class DirectoryActionClickListener implements android.view.View.OnClickListener
{
    
    /** The picker. */
    final DirectoryPicker picker;
    
    /**
     * Instantiates a new directory action click listener.
     * 
     * @param directoryPicker
     *            the directory picker
     */
    DirectoryActionClickListener(DirectoryPicker directoryPicker)
    {
        picker = directoryPicker;
    }
    
    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored; the picker closes with an empty result.
        DirectoryPicker.finishWithEmptyResult(picker);
    }
}
