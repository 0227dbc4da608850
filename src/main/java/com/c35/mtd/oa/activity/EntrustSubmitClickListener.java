package com.c35.mtd.oa.activity;

import android.view.View;

/**
 * 提交点击事件监听类
 * 
 */
final class EntrustSubmitClickListener implements View.OnClickListener
{
	
	/** The activity. */
	final EntrustActivity activity;
	
	/**
	 * Instantiates a new entrust submit click listener.
	 * 
	 * @param anActivity
	 *            the activity
	 */
	EntrustSubmitClickListener(EntrustActivity anActivity)
	{
		// On click, a selectedPosition of -1 means nobody was picked, so dialog 2 is shown instead
		// of submitting.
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
		//如果未选择代办人
		if (activity.selectedPosition == -1)
			activity.showDialog(2);
		else
			new EntrustSubmitTask(activity).execute(new Long[0]);
	}
}
