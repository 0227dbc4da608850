/*
 * Forwards each touch to the activity's gestureDetector and returns its result, so a touch counts
 * as consumed only when the detector handles it.
 */
package com.c35.mtd.oa.activity;

import android.view.MotionEvent;
import android.view.View;

final class AffairHistoryTouchListener implements View.OnTouchListener {
	final AffairHistoryActivity activity;

	AffairHistoryTouchListener(AffairHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return activity.gestureDetector
				.onTouchEvent(event);
	}
}
