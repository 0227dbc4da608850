/*
 * Base class for the calendar views that CSlideView steps forward or back. advance, retreat and
 * syncFrom do nothing here, and isWeekend counts indexes 0 and 6 as weekend.
 */
package com.c35.mtd.oa.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class BaseDayView extends BaseView {

    // weekday index of the first column, 0 = Sunday
    int firstDayOfWeek = 1;

    public BaseDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static boolean isWeekend(int wday) {
        return wday == 0
                || wday == 6;
    }

    public void advance() {
    }

    public void syncFrom(BaseDayView other) {
    }

    public void retreat() {
    }
}
