/*
 * Handles messages on the notice screen's thread. A what of 1 reloads the notices, but only while
 * the screen is in the foreground; other codes are ignored.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;

final class CompanyNoticeHandler extends Handler {
	final CompanyNoticeActivity activity;

	CompanyNoticeHandler(final CompanyNoticeActivity activity) {
		super();
		this.activity = activity;
	}

	
	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (activity.isForeground) {
				activity.loadNotices();
			}
			break;
		}
	}
}
