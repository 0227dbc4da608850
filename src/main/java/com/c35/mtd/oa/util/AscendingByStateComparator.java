/*
 * Orders TaskItem objects by ascending state with explicit -1, 0 and 1 results, so state 2 sorts
 * before 5; any other element type throws ClassCastException.
 */
package com.c35.mtd.oa.util;

import com.c35.mtd.oa.entity.TaskItem;

import java.util.Comparator;

/**
 * 用于待办按state从小到大排序
 * 
 */
public final class AscendingByStateComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    TaskItem ti1 = (TaskItem) o1;
    TaskItem ti2 = (TaskItem) o2;
    return ti1.state > ti2.state ? 1 : (ti1.state == ti2.state ? 0 : -1);
  }

}
