package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the clicked entry of the directory list; the first row is the header.
 */
final class DirectoryItemClickListener implements AdapterView.OnItemClickListener
{
    
    /** The picker. */
    final DirectoryPicker picker;
    
    /**
     * Instantiates a new directory item click listener.
     * 
     * @param directoryPicker
     *            the directory picker
     */
    DirectoryItemClickListener(DirectoryPicker directoryPicker)
    {
        picker = directoryPicker;
    }
    
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l)
    {
        // Row 0 is the header showing the current path, so it opens nothing, and row i maps to
        // entries[i - 1]. Any exception is swallowed and the click has no effect.
        if (i != 0)
            try
            {
                DirectoryEntry entry = (DirectoryEntry) picker.entries.get(i - 1);
                DirectoryPicker.openDirectory(picker, entry);
            }
            catch (Exception exception)
            {}
    }
}
