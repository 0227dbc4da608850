/*
 * On any broadcast it receives, ensures the affair database helper exists, creating it from the
 * context if missing, and opens the database. Only after that does it broadcast the pending count
 * and update the widget.
 */
package com.c35.mtd.oa.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.database.AffairDatabaseHelper;

/**
 * SD卡挂载广播
 * 
 */
public class SDCardStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AffairDatabaseHelper.instance != null) {
			AffairDatabaseHelper.instance.openDatabase();
		} else {
			AffairDatabaseHelper.initialize(context); // 初始化数据库
			AffairDatabaseHelper.instance.openDatabase();
		}
		OAApp.broadcastPendingCount(context);
		OAApp.updateWidget(context);
	}
}
