/*
 * Submits the chosen person for the current task in the background, with dialog 3 shown from
 * onPreExecute until onPostExecute removes it. doInBackground returns true only when the server
 * result reports success; otherwise it keeps the server's message in errorMessage. onPostExecute
 * then either closes the activity with RESULT_OK and refreshes affair data, or picks a toast from
 * the error message and the network state.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.ServerResult;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.ToastUtil;

/**
 * 提交委托代理的异步任务.
 * 
 */
final class EntrustSubmitTask extends AsyncTask
{
	
	/** The activity. */
	final EntrustActivity activity;
	
	/** The error message. */
	String errorMessage = "";
	
	/**
	 * Instantiates a new entrust submit task.
	 * 
	 * @param anActivity
	 *            the activity
	 */
	EntrustSubmitTask(EntrustActivity anActivity)
	{
		super();
		activity = anActivity;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(Object... as)
	{
		ServerApi serverapi = ServerApi.getInstance(activity);
		long processInstanceId = activity.processInstanceId;
		ServerResult acbase = serverapi.getConsigneeTask(
				activity.selectedItemId, activity.taskInstanceId);
		// A null result leaves errorMessage empty, which onPostExecute handles as a network or
		// connection failure.
		if (acbase != null)
		{
			if (acbase.isSuccess())
				return Boolean.valueOf(true);
			// A null server message is stored as an empty string, so it is handled the same way as
			// a null result.
			errorMessage = acbase.message != null ? acbase.message : "";
		}
		return Boolean.valueOf(false);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object obj)
	{
		// obj is always the Boolean returned by doInBackground, so it is never null when unboxed
		// below.
		Boolean re = (Boolean) obj;
		activity.removeDialog(3);
		if (re)
		{
			activity.setResult(Activity.RESULT_OK);
			
			EntrustActivity.markDataChanged(activity);
			// finish() only schedules the close, so the calls after it still run on this activity.
			activity.finish();
			activity.startAffairFetch(EntrustActivity.consignId);
			AffairDatabaseHelper.resetRecallFlags(EntrustActivity.consignId);
			activity.updateWidget();
			activity.notifyServerPush();
			ToastUtil.showToast(R.string.operate_success);
		}
		else
			if (errorMessage.equals(""))
			{
				// With no server message, the network check chooses between the bad-network toast,
				// which also calls launchIfOffline, and the server-failure toast.
				if (!NetworkStateChecker.checkNetwork(activity, true))
				{
					ToastUtil.showToast(R.string.bad_network);
					NetSettinghActivity.launchIfOffline(activity);
				}
				else
					ToastUtil.showToast(R.string.connect_server_fail);
			}
			else
			{
				// A message containing this marker text anywhere is treated as
				// already handled. The same cleanup as on success runs, and affair_done is shown
				// instead of the server text.
				if (errorMessage != null
						&& errorMessage.indexOf("\u5DF2\u88AB\u529E\u7406") >= 0)
				{
					activity.setResult(Activity.RESULT_OK);
					EntrustActivity.markDataChanged(activity);
					activity.finish();
					activity.startAffairFetch(EntrustActivity.consignId);
					AffairDatabaseHelper
							.resetRecallFlags(EntrustActivity.consignId);
					activity.notifyServerPush();
					activity.updateWidget();
					errorMessage = activity.getString(R.string.affair_done);
				}
				ToastUtil.showToast(errorMessage);
			}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute()
	{
		activity.showDialog(3);
	}
}
