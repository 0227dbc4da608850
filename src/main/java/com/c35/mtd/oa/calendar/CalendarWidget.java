/*
 * Composite widget that inflates a weekday header, two CalendarViews inside a CSlideView, and two
 * title text views. Swipes from either calendar go through WidgetSlideRelay to the navigation
 * methods. Each navigation method sets the same mode on both calendars before sliding, because
 * CSlideView asks whichever calendar is hidden to advance or retreat. The titles are then
 * refreshed from dayView.
 */
package com.c35.mtd.oa.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.R;

public class CalendarWidget extends LinearLayout implements
        View.OnClickListener {

    LayoutInflater inflater;
    WeekView weekView;
    CalendarView dayView;
    CalendarView backDayView;
    TextView yearText;
    TextView lunarYearText;
    CSlideView slideView;
    /**
     * Initialised before the constructor body runs, and one instance is shared by both calendars.
     */
    SlideListener slideListener = new WidgetSlideRelay(this);

    public CalendarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.calendar_widget, this,
                true);
        weekView = (WeekView) root.findViewById(R.id.calendar_widget_week);
        // CSlideView needs exactly two children, so dayView and backDayView take turns being the
        // visible month.
        dayView = (CalendarView) root.findViewById(R.id.calendar_widget_day);
        backDayView = (CalendarView) root
                .findViewById(R.id.calendar_widget_day_bk);
        yearText = (TextView) root.findViewById(R.id.calendar_widget_year);
        lunarYearText = (TextView) root
                .findViewById(R.id.calendar_widget_lunar_year);
        slideView = (CSlideView) root
                .findViewById(R.id.calendar_widget_slide);
        dayView.setSlideListener(slideListener);
        backDayView.setSlideListener(slideListener);
        refreshTitles();
    }

    @Override
    public void onClick(View v) {
    }

    private void refreshTitles() {
        yearText.setText(dayView.getMonthTitle());
        lunarYearText.setText(dayView.getLunarTitle());
    }

    /**
     * After the slide, syncFrom leaves both calendars on the same year and month, so reading the
     * titles from dayView is correct whichever calendar is visible.
     */
    final void previousYear() {
        dayView.setModePrevYear();
        backDayView.setModePrevYear();
        slideView.slideBottom();
        refreshTitles();
        dayView.refresh();
    }

    /**
     * Updates both calendars so that either one can be shown next. It neither refreshes the titles
     * nor invalidates the views.
     */
    public final void setDate(int year, int month, int day) {
        dayView.setShownDate(year, month, day);
        backDayView.setShownDate(year, month, day);
    }

    final void previousMonth() {
        dayView.setModePrevMonth();
        backDayView.setModePrevMonth();
        slideView.slideRight();
        refreshTitles();
        dayView.refresh();
    }

    final void nextMonth() {
        dayView.setModeNextMonth();
        backDayView.setModeNextMonth();
        slideView.slideLeft();
        refreshTitles();
        dayView.refresh();
    }

    final void nextYear() {
        dayView.setModeNextYear();
        backDayView.setModeNextYear();
        slideView.slideTop();
        refreshTitles();
        dayView.refresh();
    }

    public final int getYear() {
        return dayView.getShownYear();
    }

    public final int getMonth() {
        return dayView.getShownMonth();
    }

    /**
     * A tap changes only the selection of the calendar that received it, so the day is read from
     * whichever calendar is currently shown.
     */
    public final int getDay() {
        return dayView.isShown() ? dayView.getSelectedDay() : backDayView
                .getSelectedDay();
    }

    public final String getLunarYearTitle() {
        return CalendarView.getTodayLunar();
    }
}
