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
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The server call runs here, on the background thread.
		user = ServerApi.getInstance(activity).getAgentInfo();
		boolean result = false;
		// pickedAgents is replaced when agents exist; a successful answer without agents gives a
		// true result too.
		if (user != null && user.hasAgents) {
			activity.pickedAgents = user.agents;
			result = user.hasAgents;
		} else if (user != null && user.isSuccess()) {
			result = true;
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

		// Success with no agents shows the no-agent text. A null user shows bad_network. A
		// non-null, unsuccessful user shows nothing.
		if ((user != null) && user.isSuccess()) {
			if (result) {
				if (user.hasAgents) {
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
