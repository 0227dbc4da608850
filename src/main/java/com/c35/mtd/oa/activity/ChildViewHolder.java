/*
 * Holds the two views of one child row of EntrustListAdapter, so a recycled row can be rebound
 * without looking its views up again.
 */
package com.c35.mtd.oa.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ChildViewHolder {

    TextView nameView;
    ImageView footView;

    final EntrustListAdapter adapter;

    /**
     * The adapter reference is stored but never read by the code here.
     */
    ChildViewHolder(EntrustListAdapter adapter) {
        this.adapter = adapter;
    }
}
