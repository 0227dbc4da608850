/*
 * Checks the network every 2 seconds until the activity's downloadFinished flag is set; on losing
 * the connection it sends message 11 to the activity's handler once and stops.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.util.DeviceInfo;

final class ContactNetworkPoller implements Runnable {
	final ContactActivity activity;

	private ContactNetworkPoller(ContactActivity contactactivity) {
		activity = contactactivity;
	}

    @Override
	public final void run() {
		while (!activity.downloadFinished) {
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException interruptedexception) {
				// An interrupt is only logged, and the loop keeps polling.
				interruptedexception.printStackTrace();
			}
			if (!DeviceInfo.isNetworkConnected(activity)) {
				activity.handler.sendEmptyMessage(11);
				break;
			}
		}

	}

	ContactNetworkPoller(ContactActivity contactactivity,
			byte byte0) {
		this(contactactivity);
	}
}
