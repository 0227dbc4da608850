/*
 * Syncs flows for the current user in the background through AffairFlowUtil.syncFlows, and
 * refreshes the list only when that returns true. Before and after the sync, it switches the
 * progress panel between spinner and icon and shows or removes dialog 15. The dialog calls are
 * skipped once the activity is finishing.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;
import android.view.View;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.util.AffairFlowUtil;

final class AffairFlowLoadTask extends AsyncTask {
	final AffairFlowActivity activity;

	AffairFlowLoadTask(AffairFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return AffairFlowUtil.syncFlows(activity, OAApp.getUserName(activity));
	}

	@Override
	protected void onPostExecute(Object result1) {
		boolean result = ((Boolean) result1).booleanValue();
		if (result) {
			activity.refreshList();
		}
		activity.progressPanel.setIconVisibility(View.VISIBLE);
		activity.progressPanel.setProgressVisibility(View.GONE);
		if (!activity.isFinishing()) {
			activity.removeDialog(15);
		}
	}

	@Override
	protected void onPreExecute() {
		activity.progressPanel.setIconVisibility(View.GONE);
		activity.progressPanel.setProgressVisibility(View.VISIBLE);
		if (!activity.isFinishing()) {
			activity.showDialog(15);
		}
	}

}
