/*
 * Sorts affairs by rank in ascending order, comparing with relational tests rather than
 * subtraction so that the result cannot overflow.
 */
package com.c35.mtd.oa.activity;

import java.util.Comparator;

import com.c35.mtd.oa.entity.TaskItem;

final class AffairSortByRankComparator implements Comparator {
    final AffairHistoryActivity activity;

    AffairSortByRankComparator(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final int compare(Object t1, Object t2) {
        TaskItem item1 = (TaskItem) t1;
        TaskItem item2 = (TaskItem) t2;
        return item1.rank > item2.rank ? 1 : item1.rank != item2.rank ? -1 : 0;
    }
}
