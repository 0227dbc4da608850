/*
 * Layout rectangle and display data for one day cell in CalendarView's grid.
 */
package com.c35.mtd.oa.calendar;

import android.graphics.Rect;

final class DayCell {
    int weekday;
    String lunarText;
    boolean hasMemo;
    Rect bounds = new Rect();

    DayCell() {
    }
}
