/*
 * Orders UpdatableItems by String.compareTo on updateTime, so "" sorts first and a null updateTime
 * throws.
 */
package com.c35.mtd.oa.entity;

import java.util.Comparator;

final class UpdateTimeComparator implements Comparator {

	final TaskListResponse taskListResponse;

	UpdateTimeComparator(TaskListResponse taskListResponse) {
		this.taskListResponse = taskListResponse;
	}

	public final int compare(Object obj, Object obj2) {
		return ((UpdatableItem) obj).updateTime
				.compareTo(((UpdatableItem) obj2).updateTime);
	}
}
