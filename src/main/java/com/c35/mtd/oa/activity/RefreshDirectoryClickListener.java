package com.c35.mtd.oa.activity;

import android.view.View;

/**
 * Refreshes the directory picker on click.
 */
final class RefreshDirectoryClickListener implements android.view.View.OnClickListener
{
    
    /** The picker. */
    final DirectoryPicker picker;
    
    /**
     * Instantiates a new refresh directory click listener.
     * 
     * @param directoryPicker
     *            the directory picker
     */
    RefreshDirectoryClickListener(DirectoryPicker directoryPicker)
    {
        picker = directoryPicker;
    }
    
    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored; the picker does the refresh itself.
        picker.refreshDirectory();
    }
}
