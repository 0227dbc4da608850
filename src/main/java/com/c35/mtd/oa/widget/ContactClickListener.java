/*
 * Opens ContactActivity for the shown affair's creator, then removes the floating window for
 * affairKey. When AppConfig.errorState is zero or less, every stacked activity is finished first.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.activity.ContactActivity;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.util.ActivityStack;

final class ContactClickListener implements View.OnClickListener {

	final MessageDetailView detailView;

	ContactClickListener(MessageDetailView detailView) {
		this.detailView = detailView;
	}

	public final void onClick(View v) {

		if (AppConfig.errorState <= 0){
			ActivityStack.getInstance();
			ActivityStack.finishAllActivities();
		}
		// affairKey must contain '@'; the second piece is passed, so u@host gives host.
		ContactActivity.start(detailView.context, detailView.affair.extra,
				detailView.affair.urgency,
				detailView.affairKey.split("@")[1], detailView.affair.creator);
		
		// 隐藏浮动窗口
		OAApp.removeFloatingView(detailView.affairKey);
	}

}
