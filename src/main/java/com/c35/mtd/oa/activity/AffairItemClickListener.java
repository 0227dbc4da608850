/*
 * Opens the detail screen for a tapped row of the history list, after dismissing any popup; the
 * task id, account key and the extraFour and extraFive values go to AffairDetailActivity.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.entity.TaskItem;

final class AffairItemClickListener implements AdapterView.OnItemClickListener {
    final AffairHistoryActivity activity;

    AffairItemClickListener(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // List position 0 maps to no affair, so rows are read at position - 1; for example,
        // position 3 reads affairs index 2, and position 0 is ignored.
        if (position > 0 && position <= activity.affairs.size()) {
            TaskItem task = (TaskItem) activity.affairs.get(position - 1);
            activity.dismissPopup();
            if (task != null) {
                AffairDetailActivity.launchAffairDetail(activity, task.taskId, 1, activity.accountKey, false, task.extraFour,
                        task.extraFive);
            }
        }
    }
}
