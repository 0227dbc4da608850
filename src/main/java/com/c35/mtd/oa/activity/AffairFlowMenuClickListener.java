/*
 * When an expandable child's menu icon is tapped, starts a CreateAffairTask with the adapter's
 * context, the stored flow id and mode 1.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.util.CreateAffairTask;

final class AffairFlowMenuClickListener implements
		View.OnClickListener {
	final AffairFlowExpandableAdapter adapter;

	private final long itemId;

	AffairFlowMenuClickListener(AffairFlowExpandableAdapter adapter, long itemId) {
		this.adapter = adapter;
		this.itemId = itemId;
	}

	@Override
	public void onClick(View v) {
		new CreateAffairTask(adapter.context, itemId, null, 1).execute(new Void[0]);
	}
}
