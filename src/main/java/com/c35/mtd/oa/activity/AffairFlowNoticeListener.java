/*
 * Dialog button handler that clears the first_open_flow_notice flag in PushConfigStore and then
 * removes dialog 23, whichever button was pressed.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

import com.c35.mtd.oa.util.PushConfigStore;

final class AffairFlowNoticeListener implements
		DialogInterface.OnClickListener {

	final AffairFlowActivity activity;

	AffairFlowNoticeListener(AffairFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PushConfigStore.getInstance(activity).clearFlag("first_open_flow_notice");
		activity.removeDialog(23);
	}
}
