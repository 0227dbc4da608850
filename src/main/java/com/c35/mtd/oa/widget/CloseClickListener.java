/*
 * Dismisses the floating message window: it asks OAService to clear the user named by affairKey,
 * then removes that key's floating view.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.service.OAService;

final class CloseClickListener implements View.OnClickListener {

	final MessageDetailView detailView;

	CloseClickListener(MessageDetailView detailView) {
		this.detailView = detailView;
	}

	public final void onClick(View v) {

		OAService.requestClearUser(detailView.context, detailView.affairKey);

		// 隐藏浮动窗口
		OAApp.removeFloatingView(detailView.affairKey);
	}

}
