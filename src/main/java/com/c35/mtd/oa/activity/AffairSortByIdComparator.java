/*
 * Sorts affairs by taskId in descending order, so ids 3, 9, 5 become 9, 5, 3; equal ids compare as
 * 0.
 */
package com.c35.mtd.oa.activity;

import java.util.Comparator;

import com.c35.mtd.oa.entity.TaskItem;

final class AffairSortByIdComparator implements Comparator {
    final AffairHistoryActivity activity;

    AffairSortByIdComparator(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final int compare(Object t1, Object t2) {
        TaskItem item1 = (TaskItem) t1;
        TaskItem item2 = (TaskItem) t2;
        if (item1.taskId < item2.taskId) {
            return 1;
        } else {
            return item1.taskId > item2.taskId ? -1 : 0;
        }
    }
}
