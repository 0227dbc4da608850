package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.adapter.NumericWheelAdapter;
import com.c35.mtd.oa.callback.Callback;

/**
 * padded日选择刷新。当用户选择了一个年月组合后，刷新日期，实际还是修改max值。
 */
final class PaddedDayWheelRefreshListener implements Callback {
	final DatePickerActivity activity;

	PaddedDayWheelRefreshListener(DatePickerActivity datepickeractivity) {
		activity = datepickeractivity;
	}

	@Override
	public final void run() {
		// 记下上一个日期选择
		int k = activity.thirdWheel.getCurrentItem();
		// The first wheel holds the full year; days are rebuilt as
		// two-digit labels, 7 showing as 07.
		int max = DatePickerActivity.getDaysInMonth(
				Integer.parseInt(activity.firstWheel.getCurrentValue()),
				Integer.parseInt(activity.secondWheel.getCurrentValue()));
		// 设定max为日期最大值。如果上次选择值大于新的最大值，则取0值
		activity.thirdWheel.setAdapter(new NumericWheelAdapter(1, max, "%02d"));
		activity.thirdWheel.setCurrentItem(k < max ? k : 0);
	}
}
