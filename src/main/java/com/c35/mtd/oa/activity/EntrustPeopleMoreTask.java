/*
 * Loads one page of agents in the background through AffairEntrustPeopleActivity.loadAgents, then
 * re-enables the search button and resets the footer. The page number is the first element of an
 * Integer[] passed to execute. When queryResult is successful and the load returns true, it
 * records the page as pageIndex and posts message 1 to the activity's handler. A null queryResult
 * shows bad_network instead.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

final class EntrustPeopleMoreTask extends AsyncTask {
	int page;

	final AffairEntrustPeopleActivity activity;

	EntrustPeopleMoreTask(AffairEntrustPeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Callers must pass a real Integer[] with at least one element, or the cast or index
		// throws.
		page = (Integer) ((Integer[]) params)[0];
		boolean result = AffairEntrustPeopleActivity.loadAgents(activity, page);
		return result;
	}

	@Override
	protected void onPostExecute(Object result1) {

		Boolean result = (Boolean)result1;
		activity.searchButton.setEnabled(true);
		activity.footerProgressBar.setVisibility(View.INVISIBLE);
		((TextView) activity.footerView.findViewById(R.id.affair_footerText))
				.setText(R.string.load_more_consign);
		if (activity.queryResult != null && activity.queryResult.isSuccess()) {
			activity.noAgentText.setVisibility(View.GONE);
			// 成功
			if (result) {
				if (activity.agents.size() == 0) {
					ToastUtil.showToast(R.string.searcher_empty);
				}
				// pageIndex changes only after a successful load, so a failed page keeps the
				// previous index.
				activity.pageIndex = page;
				Message message = new Message();
				message.what = 1;
				activity.handler.sendMessage(message);
			} else {
				ToastUtil.showToast(R.string.connect_server_fail);
			}

		}
		if (activity.queryResult == null) {
			// 读取服务器失败
			ToastUtil.showToast(R.string.bad_network);
		}
	}
}
