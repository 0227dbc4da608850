package com.c35.mtd.oa.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 目录列表项的 view holder.
 * 
 */
final class DirectoryViewHolder
{
    
    /** The icon. */
    ImageView icon;

    /** The name. */
    TextView name;

    /** The button. */
    Button button;

    /** The adapter. */
    final DirectoryAdapter adapter;
    
    /**
     * Instantiates a new directory view holder.
     * 
     * @param directoryAdapter
     *            the directory adapter
     */
    private DirectoryViewHolder(DirectoryAdapter directoryAdapter)
    {
        adapter = directoryAdapter;
    }
    
    /**
     * Instantiates a new directory view holder.
     * 
     * @param directoryAdapter
     *            the directory adapter
     * @param b
     *            unused
     */
    DirectoryViewHolder(DirectoryAdapter directoryAdapter, byte b)
    {
        // The byte is ignored; it only lets the adapter reach the private constructor. The holder
        // is stored in each row's tag.
        this(directoryAdapter);
    }
}
