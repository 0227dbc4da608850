/*
 * On message 11, removes the progress dialog's cancel listener, dismisses the dialog and shows the
 * c35open_download_fail string as a toast; every other message goes only to the base Handler.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

final class ContactDownloadHandler extends Handler {
	final ContactActivity activity;

	private ContactDownloadHandler(ContactActivity contactactivity) {
		activity = contactactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 11) {
			activity.progressDialog.setOnCancelListener(null);
			activity.progressDialog.dismiss();
			ToastUtil.showToast(R.string.c35open_download_fail);
		}
		super.handleMessage(message);
	}

	/**
	 * Only forwards to the private constructor; the byte is ignored.
	 */
	ContactDownloadHandler(ContactActivity contactactivity,
			byte byte0) {
		this(contactactivity);
	}
}
