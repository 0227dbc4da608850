/*
 * Hosts CalendarWidget in a bare Activity, forces a measure, layout and draw through shown(), and
 * checks the month view's day cells, its lunar labels and its title before and after a left swipe.
 * LunarCalendar is also called directly to check the leap-month text.
 */
package com.c35.mtd.oa.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Nothing in the app places CalendarWidget on a screen, so this puts it on one: March 2023 with
 * its lunar days (闰二月 begins on the 22nd), then a swipe to April.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {

    /**
     * Measures and lays out the widget at exactly 700×900, then draws its current month view into
     * an off-screen bitmap, so the view has been through a full pass before its cells are read.
     */
    private static CalendarView shown(CalendarWidget widget) {
        widget.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 700, 900);
        CalendarView view = (CalendarView) widget.slideView.getCurrentView();
        view.draw(new Canvas(Bitmap.createBitmap(700, 900, Bitmap.Config.ARGB_8888)));
        return view;
    }

    /**
     * Cells hold only the month's days, so day d is at index d - 1; March has 31 cells.
     */
    private static String lunarText(CalendarView view, int day) {
        return ((DayCell) view.cells.get(day - 1)).lunarText;
    }

    @Test
    public void showsLunarDaysAndSlidesToNextMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarWidget widget = new CalendarWidget(activity, null);
        activity.setContentView(widget);
        // Month is 1-based here: 2023, 3, 15 is March, and the swipe leads to the title 2023年4月.
        widget.setDate(2023, 3, 15);

        CalendarView view = shown(widget);
        assertEquals(31, view.cells.size());
        assertEquals("三十", lunarText(view, 21));
        assertEquals("初一", lunarText(view, 22));
        assertEquals("闰二月初一", LunarCalendar.getLunarDate(2023, 3, 22));
        assertEquals("农历癸卯年[兔年]", view.getLunarTitle());

        // A left swipe moves forward one month; shown() then lays out and draws the new current
        // view.
        widget.slideListener.onSwipeLeft();

        view = shown(widget);
        assertEquals("2023年4月", widget.yearText.getText().toString());
        assertEquals(30, view.cells.size());
        assertEquals("初一", lunarText(view, 20)); // 三月初一
    }
}
