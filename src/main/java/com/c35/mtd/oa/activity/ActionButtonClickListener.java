/*
 * Click handler for the detail screen's action button: when affairType is 3 it opens dialog 25;
 * for any other type it toggles the title bar's more menu.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class ActionButtonClickListener implements View.OnClickListener {
	final AffairDetailActivity activity;
	
	ActionButtonClickListener(AffairDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.affairType == 3) {
			activity.showDialog(25);
		} else {
			activity.titleBar.toggleMoreMenu();
		}
	}
}
