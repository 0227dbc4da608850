/*
 * On each touch-down, cancels any pending resetFlipTask on flipHandler and shows the navigation
 * buttons, unless a page flip is in progress.
 */
package com.c35.mtd.oa.activity;

import android.view.MotionEvent;
import android.view.View;

final class ControlsTouchListener implements View.OnTouchListener {
	final AffairDetailActivity activity;
	
	ControlsTouchListener(AffairDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.flipHandler.removeCallbacks(activity.resetFlipTask);
			if (!activity.pageFlipping) {
				activity.showNavButtons();
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
