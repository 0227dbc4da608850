/*
 * Orders AffairProgress entries by descending sortNo: for sortNo 3 against 5 the difference is -2,
 * which returns 1, so 5 sorts first; equal numbers return 0.
 */
package com.c35.mtd.oa.activity;

import java.util.Comparator;

import com.c35.mtd.oa.entity.AffairProgress;

public final class ProcessNodeComparator implements Comparator {
    public ProcessNodeComparator() {
    }

    public final int compare(Object obj, Object obj1) {
        AffairProgress affairprogress = (AffairProgress) obj;
        AffairProgress affairprogress1 = (AffairProgress) obj1;
        int i = affairprogress.sortNo - affairprogress1.sortNo;
        byte byte0;
        if (i < 0)
            byte0 = 1;
        else if (i == 0)
            byte0 = 0;
        else
            byte0 = -1;
        return byte0;
    }
}
