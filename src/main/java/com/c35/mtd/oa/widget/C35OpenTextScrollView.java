/*
 * ScrollView that hands every touch event to an externally supplied GestureDetector before normal
 * scrolling, and always reports the event as handled.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class C35OpenTextScrollView extends ScrollView {
	GestureDetector gestureDetector;

	public C35OpenTextScrollView(Context context) {
		super(context);
	}

	public C35OpenTextScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public C35OpenTextScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	public final void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	/**
	 * setGestureDetector must be called before the first touch, because gestureDetector is used
	 * without a null check. Returning true regardless of the scroll's result keeps the gesture's
	 * later events coming to this view.
	 */
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		gestureDetector.onTouchEvent(motionevent);
		super.dispatchTouchEvent(motionevent);
		return true;
	}

	/**
	 * The scroll's result decides whether the event counts as consumed; the gesture
	 * detector is already fed in dispatchTouchEvent.
	 */
	public boolean onTouchEvent(MotionEvent motionevent) {
		return super.onTouchEvent(motionevent);
	}
}
