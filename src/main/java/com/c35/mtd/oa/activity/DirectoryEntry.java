package com.c35.mtd.oa.activity;

/**
 * Stores the name and type of an entry in the current directory, used by the
 * list adapter.
 */
final class DirectoryEntry
{
    
    /** The is directory. */
    boolean isDirectory;

    /** The name. */
    String name;

    /** The picker. */
    final DirectoryPicker picker;
    
    /**
     * Instantiates a new directory entry.
     * 
     * @param directoryPicker
     *            the directory picker
     */
    private DirectoryEntry(DirectoryPicker directoryPicker)
    {
        picker = directoryPicker;
    }
    
    /**
     * Instantiates a new directory entry.
     * 
     * @param directoryPicker
     *            the directory picker
     * @param byte0
     *            unused
     */
    DirectoryEntry(DirectoryPicker directoryPicker, byte byte0)
    {
        // The byte argument is ignored; it only lets package code reach the private constructor.
        this(directoryPicker);
    }
}
