/*
 * Passes touches on the detail content to MessageDetailView's GestureDetector, so flings there
 * switch between affairs.
 */
package com.c35.mtd.oa.widget;

import android.view.MotionEvent;
import android.view.View;

final class DetailTouchListener implements View.OnTouchListener {

	final MessageDetailView detailView;

	DetailTouchListener(MessageDetailView detailView) {
		this.detailView = detailView;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		return detailView.gestureDetector.onTouchEvent(event);
	}
}
