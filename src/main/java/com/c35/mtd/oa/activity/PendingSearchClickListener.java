/*
 * Opens SearchActivity for a result and passes the activity's current searchConditions under
 * "m_SearchConditions". The answer comes back to the activity with request code 1977.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

//搜索框点击事件
final class PendingSearchClickListener implements View.OnClickListener {

	final AffairPendingActivity activity;

	PendingSearchClickListener(AffairPendingActivity affairpendingactivity)
	{
		activity = affairpendingactivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("m_SearchConditions", activity.searchConditions);
		intent.putExtras(bundle);
		// Flag value 0 leaves the intent with no launch flags.
		intent.setFlags(0);
		intent.setClass(activity, SearchActivity.class);
		activity.startActivityForResult(intent, 1977);
	}

}
