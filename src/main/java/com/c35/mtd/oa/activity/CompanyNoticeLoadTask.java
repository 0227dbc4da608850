/*
 * Fetches notices off the main thread with fetchNotices, then refreshes the activity's list on the
 * main thread. Before the fetch, it shows progress only for manual refreshes. Afterwards, it ends
 * a broadcast-driven refresh and removes the footer when no notices remain.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.c35.mtd.oa.R;

final class CompanyNoticeLoadTask extends AsyncTask<Object, Object, Object> {
	final CompanyNoticeActivity activity;

	CompanyNoticeLoadTask(final CompanyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return activity.fetchNotices();
	}

	@Override
	protected final void onPostExecute(final Object results) {
		activity.updateNoticeList();
		if (activity.isBroadcastRefresh) {
			activity.finishRefresh();
		}
		if (activity.notices.size() == 0) {
			activity.listView.removeFooterView(activity.footerView);
		}
	}

	@Override
	protected final void onPreExecute() {
	
		// A manual refresh clears isBroadcastRefresh, so onPostExecute skips finishRefresh. An
		// empty list gets the full-screen progress layout; otherwise the list shows its refreshing
		// state.
		if (activity.isManualRefresh) {
			activity.isBroadcastRefresh = false;
			TextView progresstitle = (TextView) activity
					.findViewById(R.id.oaprogresstitle);
			progresstitle
					.setText(activity.getString(R.string.refresh_notice));

			if (activity.notices.size() == 0) {
				activity.progressLayout.setVisibility(View.VISIBLE);
				activity.contentLayout.setVisibility(View.GONE);
			} else {
				activity.listView.showRefreshing();
				if (!activity.isLoadingEarlier) {
					activity.listView.setSelection(0);
				}
			}
			Intent intent = new Intent("START_MOVE");
			activity.sendBroadcast(intent);
		}
	}
}
