/*
 * Runs OAService's queued UI work on the handler's thread, chosen by message code.
 */
package com.c35.mtd.oa.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.ShowMessageActivity;
import com.c35.mtd.oa.entity.TaskItem;

/**
 * 消息队列
 * 
 */
final class ServiceHandler extends Handler {

	final OAService service;

	ServiceHandler(OAService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		NotificationData info;
		long[] ids;
		switch (msg.what) {
		case 1:
			// Code 1 carries a NotificationData; its TaskItem ids are collected in list order and
			// shown in the floating view for its user.
			info = ((NotificationData) msg.obj);
			ids = new long[info.items.size()];
			for (int i = 0; i < info.items.size(); i++) {
				ids[i] = ((TaskItem) info.items.get(i)).taskId;
			}
			OAApp.showFloatingView(info.userId, ids);
			break;
		case 2:
			// Code 2, sent by NotificationCancelTask with a key's hash as id, needs both a manager
			// and a notification. It cancels that id and reposts the shared notification with LED
			// color, flags and defaults cleared.
			if ((null != service.notificationManager)
					&& (null != service.notification)) {
				service.notificationManager
						.cancel(msg.arg1);
				service.notification.ledARGB = 0x00000000;
				service.notification.flags = 0;
				service.notification.defaults = 0;
				service.notificationManager.notify(msg.arg1,
						service.notification);
			}
			break;

		case 10485760:
			ShowMessageActivity.show(OAService.appContext,
					R.string.memory_overflow);
			break;
		// Besides showing the message, this code broadcasts END_MOVE_P, END_MOVE_M and END_MOVE_N
		// in that order.
		case 20971520:
			ShowMessageActivity.show(OAService.appContext,
					R.string.sdcard_overflow);
			Intent mIntent = new Intent();// 发送消息
			mIntent.setAction("END_MOVE_P");
			service.sendBroadcast(mIntent);
			Intent mIntent2 = new Intent();// 发送消息
			mIntent2.setAction("END_MOVE_M");
			service.sendBroadcast(mIntent2);
			Intent mIntent3 = new Intent();// 发送消息
			mIntent3.setAction("END_MOVE_N");
			service.sendBroadcast(mIntent3);
			break;
		}
		super.handleMessage(msg);
	}
}
