/*
 * Holds the name text and menu icon of one flow child row, kept as the row's tag.
 */
package com.c35.mtd.oa.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class AffairFlowChildHolder {
	TextView nameView;
	ImageView menuIcon;

	final AffairFlowExpandableAdapter adapter;

	AffairFlowChildHolder(AffairFlowExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
