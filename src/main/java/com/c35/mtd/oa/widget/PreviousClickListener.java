/*
 * Moves the detail view to the previous affair and rebinds it; bindAffair hides this arrow at
 * index 0.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {

	final MessageDetailView detailView;

	PreviousClickListener(MessageDetailView detailView) {
		this.detailView = detailView;
	}

	public final void onClick(View v) {

		detailView.index--;
		detailView.bindAffair();

	}

}
