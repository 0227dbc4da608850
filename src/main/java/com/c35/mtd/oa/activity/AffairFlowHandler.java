/*
 * Only message code 1 triggers refreshList, which is the code AffairFlowFreshReceiver posts; any
 * other code is ignored.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后刷新流程列表
 *
 */
final class AffairFlowHandler extends Handler {
	final AffairFlowActivity activity;

	AffairFlowHandler(AffairFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.refreshList();
		}
	}
}
