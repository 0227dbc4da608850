/*
 * Keeps the title label and expand indicator of a group row so the adapter can reuse them from the
 * view tag.
 */
package com.c35.mtd.oa.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder2 {
	TextView titleView;
	ImageView indicator;
	
	final EntrustListAdapter2 adapter;

	 GroupViewHolder2(EntrustListAdapter2 entrustlistadapter2)
        {
               adapter = entrustlistadapter2;
        
        }
}
