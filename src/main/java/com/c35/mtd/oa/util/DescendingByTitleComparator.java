/*
 * Orders TaskItem objects by title in reverse natural String order by comparing the second title
 * to the first; a null title on either side throws.
 */
package com.c35.mtd.oa.util;

import com.c35.mtd.oa.entity.TaskItem;

import java.util.Comparator;

/**
 * 用于待办按标题字符串从大到小排序
 */
public final class DescendingByTitleComparator implements Comparator {

	@Override
  public final int compare(Object o1, Object o2) {
		TaskItem ti1 = (TaskItem)o1;
		TaskItem ti2 = (TaskItem)o2;
		return ti2.title.compareTo(ti1.title);
	}
	
}
