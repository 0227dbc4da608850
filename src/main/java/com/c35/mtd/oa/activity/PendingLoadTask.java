/*
 * Loads the pending list on a background thread through the activity's loadItems. On a forced
 * refresh, before loading, it clears pendingReload and sets the progress title. It then shows the
 * empty view or scrolls the list back to its header, and shows the loading indicator. Afterwards
 * it hides loading, refreshes the views and, if data has loaded, scrolls to the top; if not, and a
 * reload was requested meanwhile, it starts reloadList.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.c35.mtd.oa.R;

final class PendingLoadTask extends AsyncTask<Object, Integer, Boolean> {

	final AffairPendingActivity activity;

	PendingLoadTask(AffairPendingActivity affairpendingactivity)
	{
		activity = affairpendingactivity;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// onPostExecute ignores this result and decides by the activity's hasLoaded flag.
		return activity.loadItems();
	}


	@Override
	protected void onPreExecute() {
		if (activity.forceRefresh) {
			// Cleared here so that only a reload requested while this task runs triggers
			// reloadList in onPostExecute.
			activity.pendingReload=false;
			TextView tv = ((TextView)activity.findViewById(R.id.oaprogresstitle));
			tv.setText(activity.getString(R.string.refresh_deal));
			if (activity.items.size() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.contentLayout.setVisibility(View.GONE);
			} else {
				activity.listView.resetHeader();
				activity.listView.setSelection(0);
			}
			activity.showLoading();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		activity.hideLoading();
		activity.refreshViews();
		if (activity.hasLoaded)
		{
			if (activity.items.size() > 0)
			{
				activity.emptyView.setVisibility(View.GONE);
				activity.listView.resetHeader();
				activity.listView.setSelection(0);
			}
		} else {
			if (activity.pendingReload) {
				activity.reloadList();
			}
		}
	}

}
