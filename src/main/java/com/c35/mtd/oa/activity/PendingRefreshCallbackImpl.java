/*
 * Callback that forces a full refresh. It sets forceRefresh, which PendingLoadTask checks before
 * loading, clears the pending cache, and then refreshes the list.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.widget.ActionCallback;

final class PendingRefreshCallbackImpl implements ActionCallback{
	
	final AffairPendingActivity activity;
	
	PendingRefreshCallbackImpl(AffairPendingActivity affairpendingactivity)
	{
		this.activity = affairpendingactivity;
	}
	
	@Override
	public void run() {
		activity.forceRefresh = true;
		activity.clearPendingCache();
		activity.refreshList();
	}
}
