/*
 * Closes the helper's activity when the title bar's back area is tapped, finishing it directly and
 * also through ActivityStack.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.util.ActivityStack;

final class BackClickListener implements View.OnClickListener {

	final ActionBarHelper helper;

	BackClickListener(ActionBarHelper helper) {
		this.helper = helper;
	}

	public final void onClick(View v) {
		helper.activity.finish();
		ActivityStack.getInstance();
		ActivityStack.finishActivity(helper.activity);
	}

}
