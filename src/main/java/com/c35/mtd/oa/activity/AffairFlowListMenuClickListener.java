/*
 * When a flat row's menu icon is tapped, starts a CreateAffairTask with the adapter's context, the
 * stored flow id and mode 1.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.util.CreateAffairTask;

final class AffairFlowListMenuClickListener implements
		View.OnClickListener {
	final AffairFlowListAdapter adapter;

	private final Long itemId;

	AffairFlowListMenuClickListener(AffairFlowListAdapter adapter, Long itemId) {
		this.adapter = adapter;
		this.itemId = itemId;
	}

	@Override
	public void onClick(View v) {
		new CreateAffairTask(adapter.context, itemId, null, 1).execute(new Void[0]);
	}
}
