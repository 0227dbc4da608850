/*
 * Orders affairs by a step name using collation for Locale.CHINA. An item with pageIndex 1 is
 * compared under a fixed literal, and every other item under its groupName.
 */
package com.c35.mtd.oa.activity;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

import com.c35.mtd.oa.entity.TaskItem;

final class AffairNameComparator implements Comparator {
    RuleBasedCollator collator;
    final AffairHistoryActivity activity;

    public AffairNameComparator(AffairHistoryActivity activity) {
        this.activity = activity;
        // The cast throws ClassCastException if the platform returns a Collator that is not
        // rule-based.
        collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
    }

    public final int compare(Object obj1, Object obj2) {
        String s1;
        String s2;
        TaskItem taskitem = (TaskItem) obj1;
        TaskItem taskitem1 = (TaskItem) obj2;
        int i = taskitem.pageIndex;
        if (1 == i) {

            s1 = "\u7ed3\u675f";
        } else {

            s1 = taskitem.groupName;
        }
        i = taskitem1.pageIndex;
        if (1 == i) {

            s2 = "\u7ed3\u675f";
        } else {

            s2 = taskitem1.groupName;
        }
        // The keys are only used to recover their source strings, so the result equals the
        // collator's compare of s1 and s2.
        CollationKey collationkey = collator.getCollationKey(s1);
        CollationKey collationkey1 = collator.getCollationKey(s2);
        return collator.compare(collationkey.getSourceString(), collationkey1.getSourceString());
    }
}
