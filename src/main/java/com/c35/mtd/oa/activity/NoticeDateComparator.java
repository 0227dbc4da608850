/*
 * Comparator over Notice2 objects. The stored activity is never read by compare, which uses only
 * the two notices.
 */
package com.c35.mtd.oa.activity;

import java.util.Comparator;

import com.c35.mtd.oa.entity.Notice2;

/**
 * 公司公告里面的Comparator比较器
 *
 */
final class NoticeDateComparator implements Comparator {
	/**
	 * Sorts newest createDate first. Both createDates must be non-null.
	 */
	final CompanyNoticeActivity activity;

	NoticeDateComparator(final CompanyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(final Object p1, final Object p2) {
		Notice2 p1SharedObj = (Notice2) p1;
		Notice2 p2SharedObj = (Notice2) p2;
		
		// A negative compareTo result means p1 is older, so 1 is returned and p1 sorts after p2.
		// Equal dates return 0.
		int i = p1SharedObj.createDate.compareTo(p2SharedObj.createDate);
		boolean p1NewDate = (i < 0);
		boolean p2NewDate = i > 0;
		
		return p1NewDate ? 1 : (p2NewDate ? -1 : 0);
	}
}
