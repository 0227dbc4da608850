package com.c35.mtd.oa.activity;

final class RefreshRunnable implements Runnable {
	final AffairDetailActivity activity;
	
	RefreshRunnable(AffairDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// The controls are restored before the current affair reloads.
		activity.restoreControls();
		activity.loadCurrentAffair();
	}
}
