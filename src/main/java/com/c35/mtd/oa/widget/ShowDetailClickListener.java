/*
 * Opens AffairDetailActivity for the affair at the current index, passing the whole id list, a
 * flag that is true only when the list holds one id, and the user key. It then removes the
 * floating window for that key.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.activity.AffairDetailActivity;

final class ShowDetailClickListener implements View.OnClickListener {

	final MessageDetailView detailView;

	ShowDetailClickListener(MessageDetailView detailView) {
		this.detailView = detailView;
	}

	public final void onClick(View v) {

		if (detailView.affairIds.length == 1) {
			AffairDetailActivity.launchForUser(detailView.context,
					detailView.affairIds[detailView.index],
					detailView.affairIds, true, detailView.affairKey);
		} else {
			AffairDetailActivity.launchForUser(detailView.context,
					detailView.affairIds[detailView.index],
					detailView.affairIds, false, detailView.affairKey);
		}

		// 隐藏浮动窗口
		OAApp.removeFloatingView(detailView.affairKey);
	}

}
