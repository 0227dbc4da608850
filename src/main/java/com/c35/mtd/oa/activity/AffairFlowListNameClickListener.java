/*
 * When a flat row's name is tapped, starts a CreateAffairTask with the adapter's context, the
 * stored flow id and mode 0.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.util.CreateAffairTask;

final class AffairFlowListNameClickListener implements
		View.OnClickListener {

	final AffairFlowListAdapter adapter;

	private final Long itemId;

	AffairFlowListNameClickListener(AffairFlowListAdapter adapter, Long itemId) {
		this.adapter = adapter;
		this.itemId = itemId;
	}

	public void onClick(View view) {
		new CreateAffairTask(adapter.context, itemId, null, 0).execute(new Void[0]);
	}
}
