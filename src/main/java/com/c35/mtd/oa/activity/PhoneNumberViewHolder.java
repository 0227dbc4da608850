/*
 * Keeps the views of one phone number row. CommonOperationAdapter stores it as the row's tag.
 */
package com.c35.mtd.oa.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

final class PhoneNumberViewHolder {
	final CommonOperationAdapter adapter;
	/**手机号*/
	TextView phoneNumberView;
	/**
	 * Shows the call or message label together with the phone type.
	 */
	TextView callPhoneView;
	LinearLayout itemLayout;
	PhoneNumberViewHolder(final CommonOperationAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
