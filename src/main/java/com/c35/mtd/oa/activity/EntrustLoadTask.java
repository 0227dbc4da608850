/*
 * Loads one page of the entrust person list in the background. On success it hands off to the
 * activity's handler, which refreshes the list and advances the next page number. The outcome is
 * read from the activity's queryResult field, not from the task's return value.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

/**
 * 加载代理人列表某一页的异步任务.
 * 
 */
final class EntrustLoadTask extends AsyncTask
{
	
	/** The activity. */
	final EntrustActivity activity;
	
	/** The position. */
	int position;
	
	/**
	 * Instantiates a new entrust load task.
	 * 
	 * @param anActivity
	 *            the activity
	 */
	EntrustLoadTask(EntrustActivity anActivity)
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
	protected final Object doInBackground(Object... params)
	{
		// params must be an Integer array whose first element is the page to load, or this cast
		// fails. The page is kept so that onPostExecute can record it.
		position = ((Integer[]) params)[0].intValue();
		return EntrustActivity.fetchPage(activity, position);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object obj)
	{
		activity.searchButton.setEnabled(true);
		// When queryResult is null, no toast is shown and only the progress bar below is hidden.
		if (activity.queryResult != null)
		{
			if (activity.queryResult.success)
			{
				// An empty list still counts as a success: after the toast, the page is recorded
				// and the handler is notified.
				if (activity.items.size() == 0)
				{
					ToastUtil.showToast(R.string.searcher_empty);
				}
				// 记录已加载的页码
				activity.pageIndex = position;
				// 发送给Handler的消息。
				Message msg = new Message();
				msg.what = 1;
				// 发送消息给Handler
				activity.handler.sendMessage(msg);
			}
			else
			{
				ToastUtil.showToast(R.string.connect_server_fail);
			}
		}
		// 隐藏掉ProgressBar
		activity.footerProgressBar.setVisibility(View.INVISIBLE);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute()
	{
		activity.isFinishing();
	}
}
