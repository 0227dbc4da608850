package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

/**
 * Confirms the selection of the directory picker from a dialog.
 */
final class DirectoryConfirmDialogListener implements DialogInterface.OnClickListener
{
    
    /** The picker. */
    final DirectoryPicker picker;
    
    /**
     * Instantiates a new directory confirm dialog listener.
     * 
     * @param directoryPicker
     *            the directory picker
     */
    DirectoryConfirmDialogListener(DirectoryPicker directoryPicker)
    {
        picker = directoryPicker;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        // Any button carrying this listener confirms; the button index is ignored.
        DirectoryPicker.finishWithSelection(picker);
    }
}
