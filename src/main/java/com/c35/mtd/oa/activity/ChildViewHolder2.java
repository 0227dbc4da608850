/*
 * Holds the name label, check box and background layout of one inflated child row, so the adapter
 * can get them back from the view tag instead of looking them up again.
 */
package com.c35.mtd.oa.activity;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

//扩展列表条目2
final class ChildViewHolder2 {
	TextView nameView;
	CheckBox checkBox;
	LinearLayout layout;
	
	final EntrustListAdapter2 adapter;

	 ChildViewHolder2(EntrustListAdapter2 entrustlistadapter2)
        {
               adapter = entrustlistadapter2;
        
        }
}
