package com.c35.mtd.oa.activity;

final class RefreshRunnable implements Runnable {
	final AffairDetailActivity activity;
	
	RefreshRunnable(AffairDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// The next run is scheduled before the draft is saved again.
		activity.scheduleReload();
		activity.saveDraft(true);
	}
}
