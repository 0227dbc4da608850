/*
 * Opens SearchActivity with the current searchConditions as the serializable extra
 * m_SearchConditions. The answer arrives in onActivityResult under request code 1977.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 搜索
 *
 */
final class AffairHistorySearchListener implements View.OnClickListener {
	final AffairHistoryActivity activity;

	AffairHistorySearchListener(AffairHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("m_SearchConditions", activity.searchConditions);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setClass(activity, SearchActivity.class);
		activity.startActivityForResult(
				intent,
				1977);
	}
}
