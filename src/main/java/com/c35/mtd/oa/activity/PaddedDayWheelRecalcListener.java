/*
 * Recomputes the day wheel's maximum from the year and month wheels and rebuilds it with two-digit
 * labels.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.adapter.NumericWheelAdapter;
import com.c35.mtd.oa.callback.Callback;

/**
 * Padded日选择，重新计算当前的日期的最大值。
 */
final class PaddedDayWheelRecalcListener implements
		Callback {
	final DatePickerActivity activity;

	PaddedDayWheelRecalcListener(DatePickerActivity datepickeractivity) {
		activity = datepickeractivity;
	}

	@Override
	public final void run() {
		// 记下上一个日期选择
		int k = activity.thirdWheel.getCurrentItem();
		int max = DatePickerActivity.getDaysInMonth(
				Integer.parseInt(activity.firstWheel.getCurrentValue()) + 1900,
				Integer.parseInt(activity.secondWheel.getCurrentValue()));
		activity.thirdWheel.setAdapter(new NumericWheelAdapter(1, max, "%02d"));
		// If the previous index is max or more, e.g. 30 against max 30, the first day is selected.
		activity.thirdWheel.setCurrentItem(k < max ? k : 0);
	}
}
