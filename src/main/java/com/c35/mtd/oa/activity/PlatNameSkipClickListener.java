/*
 * Skips entering a platform name. It blanks inputplat_flag through the editor it was given, opens
 * the quick-experience screen and closes the name-entry screen.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.c35.mtd.oa.util.ActivityStack;

final class PlatNameSkipClickListener implements
		android.view.View.OnClickListener {
	final InputPlatNameActivity activity;
	/**
	 * Comes from the screen, so commit writes to whichever preferences file that editor belongs
	 * to.
	 */
	private final SharedPreferences.Editor editor;

	PlatNameSkipClickListener(InputPlatNameActivity inputplatnameactivity,
			SharedPreferences.Editor editor1) {
		super();
		activity = inputplatnameactivity;
		editor = editor1;
	}

	@Override
	public final void onClick(View view) {
		editor.putString("inputplat_flag", "");
		editor.commit();
		TwoQuickExperienceActivity.start(activity);
		ActivityStack.getInstance();
		ActivityStack.finishActivity(activity);
	}
}
