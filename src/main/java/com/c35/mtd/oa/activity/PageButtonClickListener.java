/*
 * Handles taps on the previous and next buttons. It acts only when DragTouchListener's last
 * release flagged the gesture as a click, so a drag does not also page.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.R;

final class PageButtonClickListener implements View.OnClickListener {
	final AffairDetailActivity activity;
	
	PageButtonClickListener(AffairDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.clickDetected) {
			switch (v.getId()) {
			case R.id.previous:
				activity.onDataReady();
				break;
			case R.id.next:
				activity.onRefreshReady();
				break;
			}
		}
	}
}
