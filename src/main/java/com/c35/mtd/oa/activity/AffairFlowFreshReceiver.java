/*
 * On an ACTION_FRESH_F broadcast, posts message 1 to the activity's handler after 100 ms, so the
 * refresh runs on that handler's looper rather than inside onReceive.
 */
package com.c35.mtd.oa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class AffairFlowFreshReceiver extends BroadcastReceiver {
	final AffairFlowActivity activity;

	AffairFlowFreshReceiver(AffairFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ((intent != null) && ("ACTION_FRESH_F".equals(intent.getAction()))) {
			Message message = new Message();
			message.what = 1;
			activity.handler.sendMessageDelayed(message, 100);
		}
	}
}
