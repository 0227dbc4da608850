/*
 * Sorts affairs by the state field in ascending order, so states 2, 0, 1 become 0, 1, 2; equal
 * states compare as 0.
 */
package com.c35.mtd.oa.activity;

import java.util.Comparator;

import com.c35.mtd.oa.entity.TaskItem;

final class AffairSortByTimeComparator implements Comparator {
    final AffairHistoryActivity activity;

    AffairSortByTimeComparator(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final int compare(Object t1, Object t2) {
        TaskItem item1 = (TaskItem) t1;
        TaskItem item2 = (TaskItem) t2;
        return item1.state > item2.state ? 1 : item1.state != item2.state ? -1 : 0;
    }
}
