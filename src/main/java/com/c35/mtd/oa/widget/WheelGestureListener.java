/*
 * Turns touch gestures on a WheelView into scrolling. A drag scrolls by the finger's movement, a
 * fling hands the motion to the view's Scroller and schedules the stop, and a touch-down during
 * scrolling halts it at once.
 */
package com.c35.mtd.oa.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheelView;

	WheelGestureListener(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public final boolean onDown(final MotionEvent e) {
		if (wheelView.isScrolling) {
			wheelView.scroller.forceFinished(true);
			wheelView.cancelMessages();
			return true;
		}
		return false;
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {

		// The fling starts from the absolute position, for example item 3 at height 40 plus offset
		// 10 gives 130; WheelScrollHandler later scrolls by the differences from this value.
		wheelView.pendingScrollOffset = wheelView.currentItem * wheelView.getItemHeight()
				+ wheelView.scrollOffset;

		// A non-cyclic wheel is bounded from 0 to item count times item height; a cyclic one is
		// effectively unbounded. The velocity is negated and halved.
		final int maxY = wheelView.cyclic ? Integer.MAX_VALUE
				: wheelView.adapter.getItemCount() * wheelView.getItemHeight();
		final int minY = wheelView.cyclic ? -maxY : 0;

		wheelView.scroller.fling(0, wheelView.pendingScrollOffset, 0,
				(int) -velocityY / 2, 0, 0, minY, maxY);
		wheelView.scheduleStopScrolling();
		return true;
	}

	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		wheelView.startScrolling();
		wheelView.doScroll((int) -distanceY);
		return true;
	}
}
