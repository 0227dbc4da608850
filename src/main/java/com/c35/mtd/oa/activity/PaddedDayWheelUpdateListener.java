/*
 * Updates the padded day wheel to the month length for the selected year and month, then reselects
 * the prior index.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.adapter.NumericWheelAdapter;
import com.c35.mtd.oa.callback.Callback;

/**
 * padded日选择更新。根据选定的年月更新日期。
 */
final class PaddedDayWheelUpdateListener implements Callback {
	final DatePickerActivity activity;

	PaddedDayWheelUpdateListener(DatePickerActivity datepickeractivity) {
		activity = datepickeractivity;
	}

	@Override
	public final void run() {
		// 记下上一个日期选择
		int k = activity.thirdWheel.getCurrentItem();
		int max = DatePickerActivity.getDaysInMonth(
				Integer.parseInt(activity.firstWheel.getCurrentValue()) + 1900,
				Integer.parseInt(activity.secondWheel.getCurrentValue()));
		// 设定max为日期最大值。如果上次选择值大于新的最大值，则取0值
		activity.thirdWheel.setAdapter(new NumericWheelAdapter(1, max, "%02d"));
		// With max 31, every prior index from 0 to 30 stays; the label for index 0 reads 01.
		activity.thirdWheel.setCurrentItem(k < max ? k : 0);
	}
}
