/*
 * Closes UpdateActivity by finishing it whenever the attached view is clicked.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final UpdateActivity activity;

	FinishClickListener(UpdateActivity updateActivity){
		this.activity = updateActivity;
	}
	
	public final void onClick(View v) {
		this.activity.finish();
	}
}
