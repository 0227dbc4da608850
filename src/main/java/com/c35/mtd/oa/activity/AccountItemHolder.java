package com.c35.mtd.oa.activity;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * View holder for one AccountListAdapter row, stored as the row's tag.
 */
final class AccountItemHolder {
	
	LinearLayout topLayout;
	LinearLayout middleLayout;
	LinearLayout bottomLayout;
	TextView nameText;
	TextView detailText;
	RadioButton selectButton;

	final AccountListAdapter adapter;

	AccountItemHolder(AccountListAdapter adapter) {
		this.adapter = adapter;
	}
}
