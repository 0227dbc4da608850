/*
 * Reacts to three broadcast actions for the notice screen. ACTION_FRESH_N reloads notices as a
 * broadcast refresh. NO_AFFAIR_N shows a toast while the screen is in the foreground, resets
 * loading-earlier and ends the refresh. END_MOVE_N only ends the refresh.
 */
package com.c35.mtd.oa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

final class CompanyNoticeReceiver extends BroadcastReceiver {
	
	final CompanyNoticeActivity activity;

	CompanyNoticeReceiver(final CompanyNoticeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (intent != null) {
			if ("ACTION_FRESH_N".equals(intent.getAction())) {
				// These two flags make CompanyNoticeLoadTask skip its progress display and call
				// finishRefresh once it is done.
				activity.isManualRefresh = false;
				activity.isBroadcastRefresh = true;
				activity.loadNotices();
			} else if ("NO_AFFAIR_N".equals(intent.getAction())) {
				if (activity.isForeground) {
					if (activity.isLoadingEarlier) {
						ToastUtil.showToast(R.string.no_early_notice);
					} else {
						ToastUtil.showToast(R.string.no_notice); 
					}
				}
				activity.isLoadingEarlier = false;
				activity.finishRefresh();
				activity.handleNoNotice();
			} else if ("END_MOVE_N".equals(intent.getAction())) {
				activity.finishRefresh();
			}
		}
	}
}
