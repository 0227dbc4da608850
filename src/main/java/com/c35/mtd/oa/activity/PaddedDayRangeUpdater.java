package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.adapter.NumericWheelAdapter;
import com.c35.mtd.oa.callback.Callback;

/**
 * Updates the day wheel range to the number of days of the selected year and
 * month, showing the days with two digits.
 */
final class PaddedDayRangeUpdater implements Callback
{
    
    /** The activity. */
    final DatePickerActivity activity;
    
    /**
     * Instantiates a new padded day range updater.
     * 
     * @param datePickerActivity
     *            the date picker activity
     */
    PaddedDayRangeUpdater(DatePickerActivity datePickerActivity)
    {
        activity = datePickerActivity;
    }
    
    @Override
    public final void run()
    {
        final int currDay = activity.dayWheel.getCurrentItem();
        // The year text is an offset from 1900, so "114" becomes 2014. Non-numeric wheel text
        // throws NumberFormatException.
        final int nDays =
                DatePickerActivity.getDaysInMonth(
                        Integer.parseInt(activity.yearWheel.getText()) + 1900,
                        Integer.parseInt(activity.monthWheel.getText()));
        // "%02d" shows days with two digits, e.g. 7 as "07".
        activity.dayWheel.setViewAdapter(new NumericWheelAdapter(1, nDays,
                "%02d"));
        // An old index not below the new day count resets to the first day.
        activity.dayWheel.setCurrentItem(currDay >= nDays ? 0 : currDay);
    }
}
