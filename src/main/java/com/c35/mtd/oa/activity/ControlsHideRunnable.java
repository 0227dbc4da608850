/*
 * Runnable that calls the affair detail activity's hideNavButtons each time it runs.
 */
package com.c35.mtd.oa.activity;

final class ControlsHideRunnable implements Runnable {
	final AffairDetailActivity activity;
	
	ControlsHideRunnable(AffairDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.hideNavButtons();
	}
}
