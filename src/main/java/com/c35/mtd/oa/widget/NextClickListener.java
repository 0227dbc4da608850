/*
 * Moves the detail view to the next affair and rebinds it; bindAffair hides this arrow on the last
 * id.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

	final MessageDetailView detailView;

	NextClickListener(MessageDetailView detailView) {
		this.detailView = detailView;
	}

	public final void onClick(View v) {

		detailView.index++;
		detailView.bindAffair();

	}

}
