/*
 * Acts on a tapped phone number row. The position indexes the static phoneNumbers list directly;
 * operationType 0 places a call, 1 sends a message, and any other value does nothing.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

final class CommonOperationItemClickListener implements AdapterView.OnItemClickListener {
	final CommonOpertionActivity activity;

	CommonOperationItemClickListener(final CommonOpertionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> arg0, final View view,
			final int position, final long arg3) {
		String number = CommonOpertionActivity.phoneNumbers.get(position)[0];
		switch (CommonOpertionActivity.operationType) {
		case 0:
			activity.callPhone(number);
			break;
		case 1:
			activity.sendSms(number);
			break;
		}
	}
}
