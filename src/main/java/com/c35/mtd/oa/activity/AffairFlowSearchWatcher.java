/*
 * After each edit, refreshes the flow list. Then, for non-empty text, it shows the clear button
 * and calls startSearch; for empty text, it hides the button and calls clearSearch.
 */
package com.c35.mtd.oa.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AffairFlowSearchWatcher implements TextWatcher {

	final AffairFlowActivity activity;

	AffairFlowSearchWatcher(AffairFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.refreshList();
		if (activity.keywordEdit.getText().toString() != null
				&& !activity.keywordEdit.getText().toString().equals("")) {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.startSearch();
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
			activity.clearButton.setVisibility(View.INVISIBLE);
			activity.clearSearch();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
