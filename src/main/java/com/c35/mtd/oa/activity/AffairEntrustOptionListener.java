/*
 * Runs OperateEntrustTask for the named entrust with the chosen state, and dismisses the option
 * dialog in every branch.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.view.View;

import com.c35.mtd.oa.util.OperateEntrustTask;

final class AffairEntrustOptionListener implements View.OnClickListener {
	final AffairEntrustListActivity activity;
	private final String option;
	private final String entrustName;
	private final Dialog dialog;

	AffairEntrustOptionListener(AffairEntrustListActivity activity,
			String option, String entrustName, Dialog dialog) {

		this.activity = activity;
		this.option = option;
		this.entrustName = entrustName;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Options are matched ignoring case. Any value other than STATE_ENABLE or STATE_DISABLE
		// falls through to STATE_DELETE, and a null option throws here.
		if (option.equalsIgnoreCase(AffairEntrustListActivity.STATE_ENABLE)) {
			new OperateEntrustTask(activity, entrustName,
					AffairEntrustListActivity.STATE_ENABLE).execute(new Void[0]);
			dialog.dismiss();
		} else if (option.equalsIgnoreCase(AffairEntrustListActivity.STATE_DISABLE)) {
			new OperateEntrustTask(activity, entrustName,
					AffairEntrustListActivity.STATE_DISABLE).execute(new Void[0]);
			dialog.dismiss();
		} else {
			new OperateEntrustTask(activity, entrustName,
					AffairEntrustListActivity.STATE_DELETE).execute(new Void[0]);
			dialog.dismiss();
		}

	}
}
