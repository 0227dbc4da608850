/*
 * Tracks widget moving: START_MOVE sets the service's moving flag and END_MOVE clears it. Every
 * broadcast received, even one with another action, refreshes all widgets.
 */
package com.c35.mtd.oa.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MoveReceiver extends BroadcastReceiver {
	
	final OAWidgetService service;
	
	MoveReceiver(OAWidgetService service){
		this.service = service;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ("START_MOVE".equals(paramIntent.getAction()))
			service.moving = true;
		else if ("END_MOVE".equals(paramIntent.getAction())){
			service.moving = false;
		}
		service.refreshAllWidgets();
	}
}
