/*
 * Scroll moves are passed on after ScrollView handles them; with no listener set it acts as a
 * plain ScrollView.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each change of its scroll position to a ScrollListener.
 */
public class CustomScrollView extends ScrollView {

	private ScrollListener scrollListener;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Package-private: only this package can attach the single listener, and a later call replaces
	 * it.
	 */
	final void setScrollListener(ScrollListener l) {
		scrollListener = l;
	}

	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollListener != null) {
			scrollListener.onScroll(x, y);
		}
	}
}
