/*
 * Reacts to each finished edit of the entrust search box, always refreshing the selection first.
 * Non-empty text shows the clear button and runs a process search. Empty text resets the selected
 * count to 0, hides the clear button, rebinds all items and re-enables select-all.
 */
package com.c35.mtd.oa.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EntrustSearchWatcher implements TextWatcher {
    final AffairNewEntrustActivity activity;

    EntrustSearchWatcher(AffairNewEntrustActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
        activity.refreshSelection();
        if (activity.searchEdit.getText().toString() != null && !activity.searchEdit.getText().toString().equals("")) {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchProcesses();
        } else {
            activity.selectedCount = 0;
            activity.countView.setText("(" + activity.selectedCount + ")");
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            activity.clearButton.setVisibility(View.INVISIBLE);
            activity.bindItems();
            activity.selectAllCheckBox.setEnabled(true);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
