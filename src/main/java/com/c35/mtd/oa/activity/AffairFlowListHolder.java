/*
 * Holds the name text and menu icon of one flat flow row, kept as the view's tag.
 */
package com.c35.mtd.oa.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class AffairFlowListHolder {
	public TextView nameView;
	public ImageView menuIcon;

	final AffairFlowListAdapter adapter;

	AffairFlowListHolder(AffairFlowListAdapter adapter) {
		this.adapter = adapter;
	}
}
