package com.c35.mtd.oa.activity;

import android.view.View;

/**
 * Moves the directory picker to the parent directory.
 */
final class DirectoryParentClickListener implements android.view.View.OnClickListener
{
    
    /** The adapter. */
    final DirectoryAdapter adapter;
    
    /**
     * Instantiates a new directory parent click listener.
     * 
     * @param directoryAdapter
     *            the directory adapter
     */
    DirectoryParentClickListener(DirectoryAdapter directoryAdapter)
    {
        adapter = directoryAdapter;
    }
    
    @Override
    public final void onClick(View view)
    {
        // The adapter's picker reference is used; moving up and redrawing are left to the picker.
        DirectoryPicker.navigateUp(adapter.picker);
    }
}
