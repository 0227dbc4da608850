/*
 * Turns broadcast actions into updates of the pending-affair activity: refresh, search, empty-view
 * display and toasts. It writes the activity's needFresh, freshChanged and changed flags directly,
 * always before calling refreshList. Intents that are null or carry an action not listed here are
 * ignored.
 */
package com.c35.mtd.oa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.util.ToastUtil;

final class AffairBroadcastReceiver extends BroadcastReceiver{
	
	final AffairPendingActivity activity;
	
	AffairBroadcastReceiver(AffairPendingActivity affairpendingactivity)
    {
        activity = affairpendingactivity;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent != null)
        {
            if("ACTION_FRESH_P".equals(intent.getAction()))
            {
                // A resumed activity refreshes with needFresh true; otherwise needFresh is false
                // and freshChanged true before the refresh.
                if(activity.resumed)
                {
                    activity.needFresh = true;
                    activity.refreshList();
                } else
                {
                    activity.needFresh = false;
                    activity.freshChanged = true;
                    activity.refreshList();
                }
            } else
            if("ACTION_SEARCH_P".equals(intent.getAction()))
            {
                activity.startSearch();
            } else
           
            if("NO_AFFAIR".equals(intent.getAction()))
            {
                // Besides showing the empty view, this path clears the global
                // AppConfig.forceUpdateFlag.
                AffairPendingActivity.access$3100(activity);
                AppConfig.forceUpdateFlag = false;
                activity.showEmptyView();
            } else
            if("NO_AFFAIR_P".equals(intent.getAction()))
            {
                activity.showEmptyView();
                // The no-deal toast appears only when the activity's showNoDealToast flag is set.
                if(activity.showNoDealToast)
                    ToastUtil.showToast(R.string.no_deal_affair);
            } else
            if("END_MOVE_P".equals(intent.getAction()))
            {
                AffairPendingActivity.access$3100(activity);
                activity.showEmptyView();
            } else
            if("ACTION_FRESH_CHANGE_P".equals(intent.getAction()))
            {
                // Same flag setup as the refresh of a not-resumed activity, plus changed set to
                // true.
                activity.needFresh = false;
                activity.freshChanged = true;
                activity.changed = true;
                activity.refreshList();
            }
        }
		
	}
}
