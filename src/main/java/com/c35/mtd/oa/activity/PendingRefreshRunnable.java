/*
 * Polling loop, run while activity.running stays true, that wakes every 5 seconds. When the shared
 * forceUpdateFlag is set, it clears the flag first, polls for pending updates and posts message 2
 * to reload the list. On every pass it then calls pollCountdown.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.config.AppConfig;

//定时检查并刷新列表
final class PendingRefreshRunnable implements Runnable {

	final AffairPendingActivity activity;

	PendingRefreshRunnable(AffairPendingActivity affairpendingactivity)
	{
		activity = affairpendingactivity;
	}

	@Override
	public void run() 
	{
		while(activity.running){
			try 
			{
				Thread.sleep(5000L);
				if(AppConfig.forceUpdateFlag) {
					AppConfig.forceUpdateFlag = false;
					activity.pollPendingUpdate();
					activity.handler.sendEmptyMessage(2);
				}
				activity.pollCountdown();
			} catch (InterruptedException e) {
				// An interrupt only prints a trace; the loop keeps going until running is false.
				e.printStackTrace();
			}
			
		}
	}

}
