/*
 * Forwards each touch on the attached view to the activity's touchView and returns its answer, so
 * touchView decides whether the event is consumed.
 */
package com.c35.mtd.oa.activity;

import android.view.MotionEvent;
import android.view.View;

//用户界面响应事件
final class PendingTouchListener implements View.OnTouchListener {

	final AffairPendingActivity activity;

	PendingTouchListener(AffairPendingActivity affairpendingactivity)
	{
		activity = affairpendingactivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.touchView.onTouchEvent(event);
	}

}
