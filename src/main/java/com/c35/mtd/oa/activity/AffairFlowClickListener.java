/*
 * Handles taps on the flow screen: each tab switches the shown flow set and refreshes the list,
 * and the clear button empties the keyword field.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

final class AffairFlowClickListener implements View.OnClickListener {

	final AffairFlowActivity activity;

	AffairFlowClickListener(AffairFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.allFlowTab:
			activity.showAllFlows();
			activity.refreshList();
			break;

		case R.id.normalFlowTab:
			activity.showNormalFlows();
			activity.refreshList();
			// Checked after the refresh, so the hint appears only when the normal-flow list is
			// actually empty.
			if (activity.listAdapter.items.size() == 0) {
				ToastUtil.showToast(R.string.remind_synchronize_normal);
			}
			break;

		case R.id.button_clear:
			activity.keywordEdit.setText(null);
			break;

		default:
			break;
		}
	}

}
