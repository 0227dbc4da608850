/*
 * Moves the two buttons to follow the finger's raw Y, clamped inside the parent RelativeLayout. On
 * release it sets clickDetected, which PageButtonClickListener reads. Every event first cancels
 * resetFlipTask; on release, if a flip is in progress, the task is posted again after 750 ms.
 */
package com.c35.mtd.oa.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Drags the previous and next buttons together vertically and decides whether the gesture counts as a
 * click.
 */
final class DragTouchListener implements View.OnTouchListener {
	/**
	 * Raw Y at touch-down, compared on release with the last move position.
	 */
	int startY;
	final AffairDetailActivity activity;
	/**
	 * Raw Y at the previous event, so each move shifts the buttons by the change since then rather
	 * than since touch-down.
	 */
	int lastY;
	
	DragTouchListener(AffairDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.flipHandler.removeCallbacks(activity.resetFlipTask);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastY = (int) event.getRawY();
			startY = lastY;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int deltaY = (int) event.getRawY() - lastY;
			int top = v.getTop() + deltaY;
			int bottom = v.getBottom() + deltaY;

			// 判断top和bottom的值，保证按钮不被拉出屏幕
			if (top < 0) {
				top = 0;
				// Example: with height 80, a drag to top -20 becomes top 0 and bottom 80.
				bottom = top + v.getHeight();
			}

			int screenHeight = ((RelativeLayout) v.getParent()).getHeight();

			// The parent's height is the lower limit. Bottom is pinned to it and top is recomputed
			// from the view height.
			if (bottom > screenHeight) {
				bottom = screenHeight;
				top = bottom - v.getHeight();
			}

			// Both buttons get the same top and bottom but keep their own left and right.
			activity.previousButton.layout(activity.previousButton.getLeft(), top, activity.previousButton.getRight(),
					bottom);
			activity.nextButton.layout(activity.nextButton.getLeft(), top,
					activity.nextButton.getRight(), bottom);

			lastY = (int) event.getRawY();

			break;
		}
		case MotionEvent.ACTION_UP: {
			// The end position is the last move's Y, not the up event's own Y.
			int endY = lastY;
			if (activity.pageFlipping) {
				activity.flipHandler.postDelayed(activity.resetFlipTask, 750);
			}
			// A movement under 3 pixels counts as a click. For example, start 200 and end 202
			// gives 2, so it is a click.
			activity.clickDetected = Math.abs(endY - startY) < 3;
			break;
		}
		}
		return false;
	}
}
