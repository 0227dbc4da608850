package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.adapter.NumericWheelAdapter;
import com.c35.mtd.oa.callback.Callback;

/**
 * 日选择刷新，根据选定的年月 刷新该年月中的日期。
 */
final class DayWheelRefreshListener implements
		Callback {
	final DatePickerActivity activity;

	DayWheelRefreshListener(DatePickerActivity datepickeractivity) {
		activity = datepickeractivity;
	}

	@Override
	public final void run() {
		
		// 记下上一个日期选择
		int k = activity.thirdWheel.getCurrentItem();
		// The first wheel holds the full year; the day wheel is
		// rebuilt on every call.
		int max = DatePickerActivity.getDaysInMonth(
				Integer.parseInt(activity.firstWheel.getCurrentValue()),
				Integer.parseInt(activity.secondWheel.getCurrentValue()));
		// 设定max为日期最大值。如果上次选择值大于新的最大值，则取0值
		activity.thirdWheel.setAdapter(new NumericWheelAdapter(1, max));
		activity.thirdWheel.setCurrentItem(k < max ? k : 0);
	}
}
