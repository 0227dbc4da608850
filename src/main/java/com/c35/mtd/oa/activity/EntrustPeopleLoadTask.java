package com.c35.mtd.oa.activity;

import android.os.AsyncTask;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.AgentInfo;
import com.c35.mtd.oa.util.ToastUtil;

final class EntrustPeopleLoadTask extends AsyncTask {

	AgentInfo user;

	final AffairEntrustPeopleActivity activity;


	EntrustPeopleLoadTask(AffairEntrustPeopleActivity activity) {
		this.activity = activity;
		// This server call runs on whichever thread constructs the task, not in doInBackground.
		// The background step only copies its result.
		user = ServerApi.getInstance(activity).getAgentInfo();
	}

	@Override
	protected Object doInBackground(Object... params) {
		boolean result = false;
		// pickedAgents is replaced only when agents exist. Otherwise it keeps its previous value
		// and the result is false.
		if (user != null && user.hasAgents) {
			activity.pickedAgents = user.agents;
			result = user.hasAgents;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result1) {
		Boolean result = (Boolean)result1;

		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			// Id 1 matches the dialog shown in onPreExecute.
			activity.removeDialog(1);
		}

		// Success with no agents shows connect_server_fail. A null user shows bad_network. A
		// non-null, unsuccessful user shows nothing.
		if ((user != null) && user.isSuccess()) {
			if (result) {
				if (activity.pickedAgents != null) {
					activity.agentListView.setVisibility(View.VISIBLE);
					activity.defaultAdapter.notifyDataSetChanged();
				} else {
					activity.agentListView.setVisibility(View.GONE);
					activity.defaultAdapter.notifyDataSetChanged();
					activity.noAgentText.setVisibility(View.VISIBLE);
				}

			} else {
				// 读取服务器失败
				ToastUtil.showToast(R.string.connect_server_fail);

			}
		}
		if (user == null) {
			// 读取服务器失败
			ToastUtil.showToast(R.string.bad_network);
		}
	}

	@Override
	protected void onPreExecute() {
		if (!activity.isFinishing()) {
			activity.showDialog(1);
		}
	}

}
