/*
 * Serializable pair of a task id and its update-time text; equals compares ids only.
 */
package com.c35.mtd.oa.entity;

import java.io.Serializable;

public final class UpdatableItem implements Serializable {
	public long id;
	public String updateTime;

	public boolean equals(Object o) {
		UpdatableItem item = (UpdatableItem) o;
		return id == item.id;
	}
}
