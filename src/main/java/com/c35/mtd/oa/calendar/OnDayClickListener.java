/*
 * Listener type that CalendarView holds for day taps; it declares no methods.
 */
package com.c35.mtd.oa.calendar;

public interface OnDayClickListener {
}
