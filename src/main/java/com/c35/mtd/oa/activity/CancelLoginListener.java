/*
 * Handles the leave button of the failed-login dialog that LoginTask shows. It blanks the chosen
 * platform name and the setup-progress flags in the oa_version preferences, opens the login screen
 * and closes the platform screen.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.c35.mtd.oa.util.ActivityStack;

/**
 * 体验完成界面 点击离开
 */
final class CancelLoginListener implements android.view.View.OnClickListener {
	final LoginTask task;

	CancelLoginListener(LoginTask logintask) {
		super();
		task = logintask;
	}

	@Override
	public final void onClick(View view) {
		FinishPlatformActivity.platformName = "";
		FinishPlatformActivity.platformNameFlag = "";
		SharedPreferences.Editor editor = task.activity
				.getSharedPreferences("oa_version", 0).edit();
		editor.putString("selectplat_flag", "");
		editor.putString("inputplat_flag", "");
		editor.putString("finishplat_flag", "");
		editor.putString("platname_flag", "");
		editor.putString("isplatname_flag", "");
		editor.commit();
		// The login screen is started before the platform screen is finished.
		LoginActivity.start(task.activity);
		ActivityStack.getInstance();
		ActivityStack.finishActivity(task.activity);
	}
}
