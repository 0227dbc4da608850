package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

/**
 * 移除对话框监听类
 * 
 */
final class EntrustDialogDismissListener implements DialogInterface.OnClickListener
{
	
	/** The activity. */
	final EntrustActivity activity;
	
	/**
	 * 移除对话框监听构造函数
	 * 
	 * @param anActivity
	 *            the activity
	 */
	EntrustDialogDismissListener(EntrustActivity anActivity)
	{
		activity = anActivity;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		// Removes dialog 2, the one shown when no person is selected, so it is rebuilt the next
		// time it is needed.
		activity.removeDialog(2);
	}
}
