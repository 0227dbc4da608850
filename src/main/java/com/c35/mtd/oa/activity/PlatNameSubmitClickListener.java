/*
 * Checks the platform name field and, when a network is active, starts PlatNameCheckTask. A blank
 * name only shows a toast.
 */
package com.c35.mtd.oa.activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.ToastUtil;

final class PlatNameSubmitClickListener implements
		android.view.View.OnClickListener {
	final InputPlatNameActivity activity;

	PlatNameSubmitClickListener(InputPlatNameActivity inputplatnameactivity) {
		super();
		activity = inputplatnameactivity;
	}

	@Override
	public final void onClick(View view) {
		String s = activity.nameInput.getText().toString().trim();
		if (CommonUtils.isBlank(s)) {
			ToastUtil.showToast(R.string.platname_empty);
		} else {
			NetworkInfo networkinfo = ((ConnectivityManager) activity
					.getSystemService("connectivity")).getActiveNetworkInfo();
			int i = ((TelephonyManager) activity
					.getSystemService("phone")).getDataState();
			// With no active network, the offline screen opens unless telephony reports data state
			// 2 (DATA_CONNECTED); in that case nothing happens.
			if (networkinfo == null) {
				if (i != 2) {
					NetSettinghActivity.launchIfOffline(activity);
				}
			} else if (view.getId() == R.id.btn_open) {
				(new PlatNameCheckTask(activity)).execute(new String[0]);
			}
		}
	}
}
