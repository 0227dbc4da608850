/*
 * Lists the phone numbers held in CommonOpertionActivity's static phoneNumbers, one row per entry,
 * with a label that reads as a call or a message action depending on the static operationType.
 * Each entry is a string array whose first element is the number and whose second is a numeric
 * phone type. This adapter and CommonOperationItemClickListener index the same list by position.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.R;

final class CommonOperationAdapter extends BaseAdapter {
	final CommonOpertionActivity activity;

	CommonOperationAdapter(final CommonOpertionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return CommonOpertionActivity.phoneNumbers.size();
	}

	@Override
	public final Object getItem(final int position) {
		return CommonOpertionActivity.phoneNumbers.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {

		String number = CommonOpertionActivity.phoneNumbers.get(position)[0];
		// The type element must parse as an integer, or Integer.valueOf throws
		// NumberFormatException. Its value picks the phone type label shown in brackets.
		int type = Integer.valueOf(CommonOpertionActivity.phoneNumbers
				.get(position)[1]).intValue();
		if (number != null) {
			PhoneNumberViewHolder holder = null;
			View newConvertView = convertView;
			if (convertView == null) {
				holder = new PhoneNumberViewHolder(this);

				newConvertView = activity.inflater.inflate(R.layout.phonenum_list_item, null);
				holder.itemLayout = (LinearLayout) newConvertView.findViewById(R.id.phonenum_list_item);
				holder.callPhoneView = (TextView) newConvertView.findViewById(R.id.callPhone);
				holder.phoneNumberView = (TextView) newConvertView.findViewById(R.id.phoneNumber);
				newConvertView.setTag(holder);
			} else {
				holder = (PhoneNumberViewHolder) newConvertView.getTag();
			}

			if (holder != null) {
				// An operationType of 0 builds the call label and 1 builds the message label, in
				// the form action text + " (" + type label + ")". Any other value leaves the label
				// text unchanged.
				if (CommonOpertionActivity.operationType == 0) {
					holder.callPhoneView
							.setText(activity.getResources().getString(
									R.string.call_phone)
									+ " ("
									+ activity.getPhoneTypeLabel(type) + ")");
				} else if (CommonOpertionActivity.operationType == 1) {
					holder.callPhoneView
							.setText(activity.getResources().getString(
									R.string.send_phone)
									+ " ("
									+ activity.getPhoneTypeLabel(type) + ")");
				}
				holder.phoneNumberView.setText(number);
			}

			return newConvertView;
		} else {
			return null;
		}
	}
}
