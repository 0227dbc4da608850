/*
 * Orders affair progress nodes by sortNo from highest to lowest. Nodes 3 and 5 compare as 1, so 5
 * comes first, and equal numbers compare as 0.
 */
package com.c35.mtd.oa.activity;

import java.util.Comparator;

import com.c35.mtd.oa.entity.AffairProgress;

/**
 * 比较器
 */
public final class CirculationTimeComparator implements Comparator {
	final CirculationTime time;
	public CirculationTimeComparator(final CirculationTime time) {
		this.time = time;
	}

	@Override
	public final int compare(final Object p1, final Object p2) {
		AffairProgress info1 = (AffairProgress) p1;
		AffairProgress info2 = (AffairProgress) p2;
		return (info1.sortNo - info2.sortNo) < 0 ? 1 : ((info1.sortNo - info2.sortNo) == 0 ? 0 : -1);
	}

}
