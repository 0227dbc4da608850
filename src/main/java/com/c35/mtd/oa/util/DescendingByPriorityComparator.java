/*
 * Orders TaskItem objects by descending priority: comparing priority 2 with 5 returns 1, so the
 * item with 5 comes first.
 */
package com.c35.mtd.oa.util;

import com.c35.mtd.oa.entity.TaskItem;

import java.util.Comparator;

/**
 * 用于待办按重要等级从大到小排序
 */

public final class DescendingByPriorityComparator implements Comparator {

	@Override
  public final int compare(Object o1, Object o2) {
		TaskItem ti1 = (TaskItem)o1;
		TaskItem ti2 = (TaskItem)o2;
		return ti1.priority<ti2.priority? 1:(ti1.priority==ti2.priority? 0:-1);
	}

}
