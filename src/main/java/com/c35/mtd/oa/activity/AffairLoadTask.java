/*
 * Runs the activity's loadInBackground off the UI thread, with UI setup before it and list updates
 * after it. onPreExecute acts only when a reload was requested: it sets the progress title, shows
 * either the empty view or the list's refreshing state, and broadcasts START_MOVE. onPostExecute
 * dismisses loading, redraws only if pendingRefresh is set, and removes the footer when fewer than
 * 8 affairs are present.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.c35.mtd.oa.R;

final class AffairLoadTask extends AsyncTask {
    final AffairHistoryActivity activity;

    AffairLoadTask(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object params[]) {

        return activity.loadInBackground();
    }

    protected final void onPostExecute(Object params) {

        activity.dismissLoading();
        if (activity.pendingRefresh) {

            activity.updateListView();
        }
        if (activity.affairs.size() < 8) {

            activity.listView.removeFooterView(activity.footerView);
        }
    }

    protected final void onPreExecute() {

        if (activity.reloadRequested) {
            TextView statusView;

            // Cleared for a requested reload, so onPostExecute redraws only if something sets the
            // flag again during loading, such as an ACTION_FRESH_M broadcast.
            activity.pendingRefresh = false;
            statusView = (TextView) activity.findViewById(R.id.oaprogresstitle);
            statusView.setText(activity.getString(R.string.refresh_owner));
            if (activity.affairs.size() == 0) {

                activity.emptyView.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.GONE);
            } else {

                activity.listView.showRefreshing();
                // Scrolls back to the top unless earlier history is being shown.
                if (!activity.earlyHistory) {

                    activity.listView.setSelection(0);
                }
            }

            Intent sendIntent = new Intent("START_MOVE");

            activity.sendBroadcast(sendIntent);
        }
    }
}
