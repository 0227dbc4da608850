package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The Handler Class EntrustHandler.
 */
final class EntrustHandler extends Handler
{
	
	/** The activity. */
	final EntrustActivity activity;
	
	/**
	 * Instantiates a new entrust handler.
	 * 
	 * @param anActivity
	 *            the activity
	 */
	EntrustHandler(EntrustActivity anActivity)
	{
		super();
		activity = anActivity;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		// Only what == 1 is handled, which EntrustLoadTask sends after a successful page load;
		// other messages are ignored.
		if (message.what == 1)
		{
			// 刷新列表数据
			activity.refreshAdapter();
			// 更新下一个页码值
			activity.currentPage++;
			// 获得总的页面值
			if (activity.totalCount % 15 == 0)
				activity.pendingCount = activity.totalCount / 15;
			else
				activity.pendingCount = activity.totalCount / 15 + 1;
			// 如果当前索引的页面值大于总页面数，则隐藏掉载入更多布局；表明已经载入完所有页面的值
			if (activity.currentPage > activity.pendingCount)
			{
				// Pages hold 15 items and pendingCount rounds up, e.g. 31 items give 3 pages and
				// 30 give 2. currentPage was already advanced, so the footer disappears once it
				// passes the page count.
				activity.loadMoreFooter.setVisibility(View.GONE);
			}
			else
			{ // 否则显示载入更多布局
				activity.loadMoreFooter.setVisibility(View.VISIBLE);
			}
		}
	}
}
