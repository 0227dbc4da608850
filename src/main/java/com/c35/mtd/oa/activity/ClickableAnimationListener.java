/*
 * Applies a fixed clickable flag to one view when the animation it listens to ends. Start and
 * repeat events are ignored.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.view.animation.Animation;

final class ClickableAnimationListener implements Animation.AnimationListener {
	/**
	 * Captured at construction and applied unchanged each time the animation ends.
	 */
	private final boolean clickable;
	private final View view;
	final AffairDetailActivity activity;
	
	ClickableAnimationListener(AffairDetailActivity activity, View view, boolean clickable) {
		this.activity = activity;
		this.view = view;
		this.clickable = clickable;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		view.setClickable(clickable);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
