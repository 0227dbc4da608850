package com.c35.mtd.oa.activity;

import android.view.View;

import java.io.File;

/**
 * Confirms the selected path of the directory picker.
 */
final class ConfirmPathClickListener implements android.view.View.OnClickListener
{
    
    /** The picker. */
    final DirectoryPicker picker;
    
    /**
     * Instantiates a new confirm path click listener.
     * 
     * @param directoryPicker
     *            the directory picker
     */
    ConfirmPathClickListener(DirectoryPicker directoryPicker)
    {
        picker = directoryPicker;
    }
    
    @Override
    public final void onClick(View view)
    {
        String s = new StringBuilder(String.valueOf(picker.currentDirectory)).append(picker.saveFileName).toString();
        new File(s);
        // The selection is confirmed from the picker's own state; nothing from the clicked view is
        // used.
        DirectoryPicker.finishWithSelection(picker);
    }
}
