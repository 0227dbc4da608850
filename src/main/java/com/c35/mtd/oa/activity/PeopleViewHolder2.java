package com.c35.mtd.oa.activity;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The Class PeopleViewHolder2.
 */
final class PeopleViewHolder2
{
	
	/** The layout. */
	LinearLayout layout;

	/** The radio button. */
	RadioButton radioButton;

	/** The name view. */
	TextView nameView;

	/** The department view. */
	TextView departmentView;

    /** The adapter. */
	final PeopleAdapter2 adapter;
	
	/**
	 * Instantiates a new people view holder2.
	 * 
	 * @param anAdapter
	 *            the adapter
	 */
	private PeopleViewHolder2(PeopleAdapter2 anAdapter)
	{
		adapter = anAdapter;
	}
	
	/**
	 * Instantiates a new people view holder2.
	 * 
	 * @param anAdapter
	 *            the adapter
	 * @param b
	 *            unused
	 */
	PeopleViewHolder2(PeopleAdapter2 anAdapter, byte b)
	{
		// The byte is ignored; this constructor only exposes the private one to the adapter, which
		// keeps the holder in each row's tag.
		this(anAdapter);
	}
}
