package com.c35.mtd.oa.activity;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * View holder for one ContactAdapter row, stored as the row's tag.
 */
final class AccountItemHolder {
	
	LinearLayout topLayout;
	LinearLayout middleLayout;
	LinearLayout bottomLayout;
	TextView nameText;
	TextView detailText;
	RadioButton selectButton;

	final ContactAdapter adapter;

	AccountItemHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}
}
