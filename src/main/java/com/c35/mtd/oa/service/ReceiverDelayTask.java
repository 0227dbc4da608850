/*
 * A timer job that, when run, calls OAPushMessageReceiver.unregisterAgain with the stored context
 * and info string. run does not use the kept receiver reference.
 */
package com.c35.mtd.oa.service;

import android.content.Context;

import java.util.TimerTask;

final class ReceiverDelayTask extends TimerTask {
	final OAPushMessageReceiver receiver;
	private final Context context;
	private final String info;

	ReceiverDelayTask(OAPushMessageReceiver receiver, Context context,
			String info) {
		this.receiver = receiver;
		this.context = context;
		this.info = info;
	}

	@Override
	public final void run() {
		OAPushMessageReceiver.unregisterAgain(this.context, this.info);
	}
}
