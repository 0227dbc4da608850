package com.c35.mtd.oa.activity;

import android.widget.DatePicker;

/**
 * 自定义Picker的changelistener
 * 
 */
final class DatePickerChangeListener implements DatePicker.OnDateChangedListener
{
    
    /** The activity. */
    final DaypickerSelectorActivity activity;
    
    /**
     * Instantiates a new date picker change listener.
     * 
     * @param anActivity
     *            the activity
     */
    DatePickerChangeListener(DaypickerSelectorActivity anActivity)
    {
        activity = anActivity;
    }
    
    @Override
    public final void onDateChanged(DatePicker aView, int aYear, int aMonth,
            int aDay)
    {
        //为年/月/日赋予新值
        activity.year = aYear;
        // DatePicker months are zero-based, so January is 0. The value is stored unchanged; add 1
        // wherever a calendar month is needed.
        activity.month = aMonth;
        activity.day = aDay;
    }
}
