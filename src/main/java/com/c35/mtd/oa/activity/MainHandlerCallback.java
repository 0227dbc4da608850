/*
 * For every message, saves the current tab and updates the widget, then returns false so the
 * Handler's own handleMessage still runs.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandlerCallback implements Handler.Callback {
	final MainActivity activity;

	MainHandlerCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		activity.saveCurrentTab();
		activity.updateWidget();
		return false;
	}
}
