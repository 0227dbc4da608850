package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
final class DirectoryEmptyDialogListener implements DialogInterface.OnClickListener
{
    
    /** The picker. */
    final DirectoryPicker picker;
    
    /**
     * Instantiates a new directory empty dialog listener.
     * 
     * @param directoryPicker
     *            the directory picker
     */
    DirectoryEmptyDialogListener(DirectoryPicker directoryPicker)
    {
        picker = directoryPicker;
    }
    
    /**
     * Empty body: a button with this listener only closes its dialog, since alert dialogs dismiss
     * after a button click.
     */
    @Override
    public final void onClick(DialogInterface dialog, int i)
    {}
}
