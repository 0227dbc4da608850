/*
 * Each tap creates a fresh AffairFlowLoadTask, since one AsyncTask instance can be executed only
 * once.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

/**
 * 点击后同步流程
 *
 */
final class AffairFlowRefreshListener implements View.OnClickListener {
	final AffairFlowActivity activity;

	AffairFlowRefreshListener(AffairFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 全部刷新
		new AffairFlowLoadTask(activity).execute(new Void[0]);
	}
}
