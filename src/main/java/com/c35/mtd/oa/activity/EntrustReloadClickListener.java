package com.c35.mtd.oa.activity;

import android.view.View;

/*
 * 载入更多点击事件监听类
 * 
 */
final class EntrustReloadClickListener implements View.OnClickListener
{
	
	/** The activity. */
	final EntrustActivity activity;
	
	/**
	 * Instantiates a new entrust reload click listener.
	 * 
	 * @param anActivity
	 *            the activity
	 */
	EntrustReloadClickListener(EntrustActivity anActivity)
	{
		activity = anActivity;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view)
	{
		// 显示进度条并加载当前页
		activity.footerProgressBar.setVisibility(View.VISIBLE);
		// EntrustHandler advanced currentPage after the previous load, so this fetches the next
		// page.
		activity.loadPage(activity.currentPage);
	}
}
