/*
 * Handles messages for the pending screen. Message 1 refreshes the list only while the activity is
 * resumed, and message 2 always reloads it; other codes are ignored. PendingChoiceDialogListener
 * sends 1 and PendingRefreshRunnable sends 2.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;

//消息处理
final class PendingMessageHandler extends Handler {

	final AffairPendingActivity activity;

	PendingMessageHandler(AffairPendingActivity affairpendingactivity)
	{
		super();
		activity = affairpendingactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1 && activity.resumed) {
			activity.refreshList();
		} else if(msg.what == 2) {
			activity.reloadList();
		}
	}
}
