/*
 * Configuration screen for a home-screen widget. It sets RESULT_CANCELED first, so an early exit
 * cancels the placement, then returns RESULT_OK with the widget id. When login_flag is empty or
 * "reset", it also opens login and sends a com.android.widget.DELETE intent to OAWidgetService.
 */
package com.c35.mtd.oa.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.c35.mtd.oa.service.OAWidgetService;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.PushConfigStore;

public class WidgetActivity extends BaseActivity {
	private int widgetId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().pushActivity(this);
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle data = intent.getExtras();
			if (data != null) {
				widgetId = data.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
			}
		}

		// widgetId starts at 0, the same value as INVALID_APPWIDGET_ID, so a missing intent or
		// extra also ends here with the cancelled result.
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		PushConfigStore store = PushConfigStore.getInstance(this);
		String loginFlag = store.getString("login_flag");
		if ("".equals(loginFlag) || "reset".equals(loginFlag)) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);

			i = new Intent();
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_OK, i);

			Intent deleteIntent = new Intent("com.android.widget.DELETE");
			deleteIntent.setClass(this, OAWidgetService.class);
			startService(deleteIntent);
			finish();
		} else {
			Intent resultData = new Intent();
			resultData.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_OK, resultData);
			finish();
		}
	}
}
