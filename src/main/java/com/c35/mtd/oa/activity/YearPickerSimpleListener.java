/*
 * Refits the second wheel's days 1..max to the month on the first wheel in the current year,
 * keeping the old index when below max.
 */
package com.c35.mtd.oa.activity;

import java.util.Date;

import com.c35.mtd.oa.adapter.NumericWheelAdapter;
import com.c35.mtd.oa.callback.Callback;

/**
 * 日选择，根据当前年份和所选月份刷新日期
 */
final class YearPickerSimpleListener implements Callback {
	final DatePickerActivity activity;

	YearPickerSimpleListener(DatePickerActivity datepickeractivity) {
		activity = datepickeractivity;
	}

	@Override
	public final void run() {
		// 记下上一个日期选择
		int k = activity.secondWheel.getCurrentItem();
		// The year is read from the clock on each run, not from any wheel.
		int max = DatePickerActivity.getDaysInMonth(1900 + new Date().getYear(),
				Integer.parseInt(activity.firstWheel.getCurrentValue()));
		// 设定max为日期最大值。如果上次选择值大于新的最大值，则取0值
		activity.secondWheel.setAdapter(new NumericWheelAdapter(1, max));
		activity.secondWheel.setCurrentItem(k < max ? k : 0);
	}
}
