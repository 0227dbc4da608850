/*
 * A timer job that posts message 2 to the OAService handler with the key's hash code as arg1.
 * ServiceHandler uses that value as the notification id, so the repost happens on the handler's
 * thread.
 */
package com.c35.mtd.oa.service;

import android.os.Message;

import java.util.TimerTask;

final class NotificationCancelTask extends TimerTask {

	final OAService service;
	private final String key;

	NotificationCancelTask(OAService service,
			String notificationKey) {
		this.service = service;
		this.key = notificationKey;
	}

	@Override
	public final void run() {
		Message localMessage = new Message();
		localMessage.what = 2;
		localMessage.arg1 = key.hashCode();
		service.handler.sendMessage(localMessage);
	}
}
