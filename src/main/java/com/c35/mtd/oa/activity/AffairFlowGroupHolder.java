/*
 * Holds the title text and expand indicator of one flow group row, kept as the view's tag.
 */
package com.c35.mtd.oa.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class AffairFlowGroupHolder {
	TextView titleView;
	ImageView indicatorView;

	final AffairFlowExpandableAdapter adapter;

	AffairFlowGroupHolder(AffairFlowExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
