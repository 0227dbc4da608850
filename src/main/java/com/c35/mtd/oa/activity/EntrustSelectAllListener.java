/*
 * Applies the select-all checkbox to every group, setting each group's G_CB entry and its children
 * to the checkbox state, then refreshes the count label and the adapter.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import java.util.Map;

final class EntrustSelectAllListener implements View.OnClickListener {
    final AffairNewEntrustActivity activity;

    EntrustSelectAllListener(AffairNewEntrustActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.selectedCount = 0;
        // Loops over adapter.groups but indexes groupItems, so both lists must have the same
        // length.
        for (int i = 0; i < activity.adapter.groups.size(); i++) {

            ((Map) activity.groupItems.get(i)).put("G_CB", Boolean.valueOf(activity.selectAllCheckBox.isChecked()));
            activity.setGroupChildrenChecked(i, activity.selectAllCheckBox.isChecked());
            // When checked, the count becomes the total number of children over all groups, so
            // groups of 2 and 3 children show "(5)"; when unchecked it stays 0.
            for (int j = 0; j < activity.adapter.getChildrenCount(i); j++) {
                if (activity.selectAllCheckBox.isChecked()) {

                    activity.selectedCount = activity.selectedCount + 1;
                } else {

                    activity.selectedCount = 0;
                }
            }
        }
        activity.countView.setText("(" + activity.selectedCount + ")");
        activity.adapter.notifyDataSetChanged();
    }
}
