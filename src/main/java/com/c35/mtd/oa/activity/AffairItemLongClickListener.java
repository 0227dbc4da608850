/*
 * Opens the fast-operation screen on a long press of a history row, first adjusting the task's
 * selected flag when the right tab is active.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.entity.TaskItem;

final class AffairItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AffairHistoryActivity activity;

    AffairItemLongClickListener(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Rows are read at position - 1, so position 0 maps to no affair.
        if (position > 0 && position <= activity.affairs.size()) {
            TaskItem task = (TaskItem) activity.affairs.get(position - 1);
            // Only on the right tab, pageIndex 0 or 5 marks the task selected, but a groupName
            // equal to the fixed literal below unmarks it again.
            if (activity.rightTabSelected) {

                int pageIndex = task.pageIndex;
                if (pageIndex == 0 || pageIndex == 5) {

                    task.selected = true;
                }
                if ("\u5f00\u59cb".equals(task.groupName)) {
                    task.selected = false;
                }
            }
            // Label for the fast-operation screen; for example, extra "A" and creator "B" give "A:
            // B".
            String extra = (new StringBuilder(String.valueOf(task.extra))).append(": ").append(task.creator).toString();
            FastOperationListStyleTwo.startFastOperationReset(activity, task, extra);
        }
        // Returns true for every position, so the long press is always consumed, even when no
        // affair matched.
        return true;
    }
}
