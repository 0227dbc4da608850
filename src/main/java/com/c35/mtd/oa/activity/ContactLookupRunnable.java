/*
 * Calls UpdateChecker.checkUpdate with the keyword and activity captured at construction, on
 * whichever thread runs it.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.config.UpdateChecker;

final class ContactLookupRunnable implements Runnable {
	private final String keyword;
	final ContactActivity activity;

	ContactLookupRunnable(ContactActivity contactactivity, String s) {
		activity = contactactivity;
		keyword = s;
	}

	public final void run() {
		UpdateChecker.checkUpdate(keyword, activity);
	}
}
