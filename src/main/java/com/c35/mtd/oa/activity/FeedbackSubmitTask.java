/*
 * Posts activity.postParams to the server's "oa/feedback" path off the UI thread, with the
 * activity's progressDialog shown for the whole request. On return it clears the fields and either
 * reports an error, or reports success and closes the activity.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.HttpPostHelper;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.ToastUtil;

/**
 * 提交意见反馈
 */
final class FeedbackSubmitTask extends AsyncTask {
	final FeedbackActivity activity;

	FeedbackSubmitTask(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.progressDialog.show();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return HttpPostHelper.post(ServerApi.getServerUrl(activity) + "oa/feedback", activity.postParams);
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.progressDialog.dismiss();
		// The form fields are built anew on each click, so a failed post starts clean next time.
		activity.postParams.clear();
		// Only null counts as failure; any other result is taken as success.
		if (result == null) {
			ToastUtil.showToast(R.string.input_server_error_info);
		} else {
			ToastUtil.showToast(R.string.feedback_success);
			activity.finish();
		}
	}
}
