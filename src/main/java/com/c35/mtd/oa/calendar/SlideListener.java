/*
 * Receives the swipe directions CalendarView detects; WidgetSlideRelay maps them to month and year
 * navigation.
 */
package com.c35.mtd.oa.calendar;

public interface SlideListener {
    void onSwipeLeft();

    void onSwipeRight();

    void onSwipeUp();

    void onSwipeDown();
}
