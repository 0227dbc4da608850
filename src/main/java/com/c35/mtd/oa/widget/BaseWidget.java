/*
 * App widget provider that hands its work to OAWidgetService. Enabling the first widget starts the
 * service and disabling the last one stops it. Update, init and time-change events each start the
 * service with their own action string. Every lifecycle callback sets the shared static needsReset
 * flag to true.
 */
package com.c35.mtd.oa.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.c35.mtd.oa.service.OAWidgetService;

public class BaseWidget extends AppWidgetProvider {
	/**
	 * Static and public, so any code in the process can read or clear it; this class only ever
	 * sets it to true.
	 */
	public static boolean needsReset = true;
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		needsReset = true;
	}

	@Override
	public void onDisabled(Context context) {
		Intent intent = new Intent(context, OAWidgetService.class);
        context.stopService(intent);
		super.onDisabled(context);
		needsReset = true;
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		needsReset = true;
		Intent intent = new Intent(context, OAWidgetService.class);
        context.startService(intent);
	}

	/**
	 * 
	 * 把删除、更新和时间变化的广播转交给OAWidgetService处理
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)){
			Bundle b = intent.getExtras();
			if(b != null){
				// A missing id falls back to INVALID_APPWIDGET_ID, so a broadcast without one does
				// not reach onDeleted here.
				int widgetId = b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				if(widgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
					onDeleted(context, new int[]{widgetId});
				}
			}
		} else if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)){
			// The update broadcast also reaches super.onReceive below, which dispatches to
			// onUpdate. The service is therefore started twice: once here with this action and
			// once with the init action.
			Intent updateIntent = new Intent("com.android.widget.UPDATE_OAWIDGET");
			updateIntent.setClass(context, OAWidgetService.class);
			context.startService(updateIntent);
		}
		
		// This test stands apart from the chain above. Deleted and update broadcasts also fall
		// into the else branch and reach super.onReceive; only time-change broadcasts skip it.
		if (Intent.ACTION_TIME_CHANGED.equals(action)) {
			Intent intentTimeChange=new Intent(context,OAWidgetService.class);
			intentTimeChange.setAction("com.android.widget.ACTION_UPDATE_TIMECHANGE");
			context.startService(intentTimeChange);
	    } else {
	        super.onReceive(context, intent);
		}
	}

	/**
	 * 由系统来调用
	 * 这里通过服务来刷新
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Intent intent = new Intent(context, OAWidgetService.class);
		intent.setAction("com.android.widget.ACTION_INIT");
		context.startService(intent);
	}
}
