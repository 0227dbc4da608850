/*
 * Forwards each swipe to the widget: left and up move forward a month or a year, and right and
 * down move back.
 */
package com.c35.mtd.oa.calendar;

final class WidgetSlideRelay implements SlideListener {
    final CalendarWidget widget;

    WidgetSlideRelay(CalendarWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onSwipeLeft() {
        widget.nextMonth();
    }

    @Override
    public final void onSwipeRight() {
        widget.previousMonth();
    }

    @Override
    public final void onSwipeUp() {
        widget.nextYear();
    }

    @Override
    public final void onSwipeDown() {
        widget.previousYear();
    }
}
