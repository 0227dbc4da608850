package com.c35.mtd.oa.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 点击Enter按键事件监听类
 * 
 */
final class EntrustEnterKeyListener implements View.OnKeyListener
{
	
	/** The activity. */
	final EntrustActivity activity;
	
	/**
	 * Instantiates a new entrust enter key listener.
	 * 
	 * @param anActivity
	 *            the activity
	 */
	EntrustEnterKeyListener(EntrustActivity anActivity)
	{
		activity = anActivity;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int,
	 * android.view.KeyEvent)
	 */
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent)
	{
		// 点击Enter按键,start search
		if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
			activity.startSearch();
		// Returns false even for Enter, so the key event still reaches the view's default
		// handling.
		return false;
	}
}
