package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.adapter.NumericWheelAdapter;
import com.c35.mtd.oa.callback.Callback;

/**
 * Updates the day wheel range to the number of days of the selected year and
 * month.
 */
final class DayRangeUpdater implements Callback
{
    
    /** The activity. */
    final DatePickerActivity activity;
    
    /**
     * Instantiates a new day range updater.
     * 
     * @param datePickerActivity
     *            the date picker activity
     */
    DayRangeUpdater(DatePickerActivity datePickerActivity)
    {
        activity = datePickerActivity;
    }
    
    /**
     * The year wheel text is an offset from 1900, e.g. "114" gives 2014. An index beyond the new
     * day count falls back to 0, the first day.
     */
    @Override
    public final void run()
    {
        // The index is read before the adapter is replaced, so the previous selection can be
        // carried into the new range.
        final int currDay = activity.dayWheel.getCurrentItem();
        //得到当前月的总天数
        final int nDays =
                DatePickerActivity.getDaysInMonth(
                        Integer.parseInt(activity.yearWheel.getText()) + 1900,
                        Integer.parseInt(activity.monthWheel.getText()));
        //更新日的取值范围
        activity.dayWheel.setViewAdapter(new NumericWheelAdapter(1, nDays));
        //设当前日期
        activity.dayWheel.setCurrentItem(currDay >= nDays ? 0 : currDay);
    }
}
