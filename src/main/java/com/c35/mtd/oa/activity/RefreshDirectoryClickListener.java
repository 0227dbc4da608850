package com.c35.mtd.oa.activity;

import android.view.View;

/**
 * The picker's cancel button: closes it without a selection.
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
        // The clicked view is ignored; the picker closes without a selection.
        DirectoryPicker.cancelSelection(picker);
    }
}
