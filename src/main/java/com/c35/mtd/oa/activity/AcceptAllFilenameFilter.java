package com.c35.mtd.oa.activity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 获取任意后缀的文件名过滤器
 * 
 */
final class AcceptAllFilenameFilter implements FilenameFilter
{
    
    /** The picker. */
    final DirectoryPicker picker;
    
    /**
     * Instantiates a new accept all filename filter.
     * 
     * @param directoryPicker
     *            the directory picker
     */
    private AcceptAllFilenameFilter(DirectoryPicker directoryPicker)
    {
        picker = directoryPicker;
    }
    
    /**
     * Instantiates a new accept all filename filter.
     * 
     * @param directoryPicker
     *            the directory picker
     * @param byte0
     *            unused
     */
    AcceptAllFilenameFilter(DirectoryPicker directoryPicker, byte byte0)
    {
        // The byte is ignored; it only lets package code reach the private constructor.
        this(directoryPicker);
    }
    
    @Override
    public final boolean accept(File file, String s)
    {
        // Every name is accepted, whatever its extension, and the directory argument is ignored.
        return true;
    }
}
