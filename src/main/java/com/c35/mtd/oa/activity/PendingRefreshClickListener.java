/*
 * Passes a tap on the refresh control to the activity's refresh method; it keeps no state of its
 * own.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

//刷新点击事件
final class PendingRefreshClickListener implements View.OnClickListener {

	final AffairPendingActivity activity;

	PendingRefreshClickListener(AffairPendingActivity affairpendingactivity)
	{
		activity = affairpendingactivity;
	}

	@Override
	public void onClick(View v) {
		activity.refresh();
	}

}
