/*
 * Only message code 1 acts, and only while the activity's refreshEnabled flag is true; otherwise
 * the message is dropped without a reload.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 收到刷新消息时重新加载事务
 * 
 */
final class AffairHistoryHandler extends Handler {
	final AffairHistoryActivity activity;

	AffairHistoryHandler(AffairHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			if (activity.refreshEnabled) {
				activity.loadAffairs();
			}
		}
	}

}
