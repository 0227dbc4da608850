/*
 * Message 1 carries a map with userId and taskInstanceId, and shows the floating view for that
 * single task. Other codes only reach the base Handler.
 */
package com.c35.mtd.oa.service;

import android.os.Handler;
import android.os.Message;

import com.c35.mtd.oa.OAApp;

import java.util.HashMap;
import java.util.Map;

final class PendingAffairHandler extends Handler {
	final GetPendingAffairService service;

	PendingAffairHandler(GetPendingAffairService paramGetPendingAffairService) {
		this.service = paramGetPendingAffairService;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			@SuppressWarnings("unchecked")
			Map<String, Object> localMap = (HashMap<String, Object>) msg.obj;
			OAApp.showFloatingView((String) localMap.get("userId"),
					new long[] { (Long) localMap.get("taskInstanceId") });
			break;
		}
		super.handleMessage(msg);
	}
}
