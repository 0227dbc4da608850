/*
 * Month grid that lays out one cell per day of the shown month, draws each day number with its
 * lunar-day text, and highlights today and the selected day. rebuildCells recomputes the cell
 * rectangles whenever the shown month or year changes. advance and retreat act only on the mode
 * set beforehand by a setMode method, so a caller must set the mode before asking CSlideView to
 * slide. A press and release on the same cell selects that day. Any other release is measured with
 * a VelocityTracker and reported to the SlideListener as a swipe direction.
 */
package com.c35.mtd.oa.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class CalendarView extends BaseDayView {
    /**
     * advance reacts only to the two NEXT modes and retreat only to the two PREV modes. IDLE, or a
     * mismatched mode, leaves the view unchanged.
     */
    final static int VIEW_MODE_IDLE = 0;
    final static int VIEW_MODE_NEXT_MONTH = 1;
    final static int VIEW_MODE_NEXT_YEAR = 2;
    final static int VIEW_MODE_PREV_MONTH = 3;
    final static int VIEW_MODE_PREV_YEAR = 4;
    /**
     * Today's date is shared by every instance and refreshed each time a CalendarView is
     * constructed. The month is 1-based.
     */
    static int todayYear;
    static int todayMonth;
    static int todayDay;
    int backgroundColor;
    int textColor;
    int lunarTextColor;
    int selectColor;
    int curDayColor;
    int memoColor;
    int weekendColor;
    int textSize;
    int lunarTextSize;
    int memoLineColor;
    Context context;
    TextPaint textPaint = new TextPaint();
    Paint paint = new Paint();
    /**
     * Holds one DayCell per day of the shown month in day order, so index i is day i + 1. The list
     * is raw, so elements are cast on read.
     */
    ArrayList cells = new ArrayList();
    int shownYear;
    int shownMonth;
    int shownDay;
    /**
     * 1-based selected day. 0 means no selection, and getSelectedDay then falls back to shownDay.
     */
    int selectedDay = 0;
    int mode = VIEW_MODE_IDLE;
    VelocityTracker velocityTracker;
    SlideListener slideListener = null;
    /**
     * Cell index under the last ACTION_DOWN, or -1 when the press hit no cell.
     */
    int pressedIndex = -1;
    OnDayClickListener dayClickListener = null;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Resources res = context.getResources();
        backgroundColor = res.getColor(R.color.view_background);
        textColor = res.getColor(R.color.view_text);
        lunarTextColor = res.getColor(R.color.view_lunar_text);
        selectColor = res.getColor(R.color.view_select);
        curDayColor = res.getColor(R.color.view_cur_day);
        memoColor = res.getColor(R.color.view_memo);
        weekendColor = res.getColor(R.color.view_weekend);
        textSize = res.getInteger(R.integer.view_text_size);
        lunarTextSize = res.getInteger(R.integer.view_lunar_text_size);
        memoLineColor = res.getColor(R.color.view_memo_line);

        Calendar c = Calendar.getInstance();
        todayYear = c.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added to keep the shown month in 1..12.
        todayMonth = c.get(Calendar.MONTH) + 1;
        todayDay = c.get(Calendar.DAY_OF_MONTH);
        shownYear = todayYear;
        shownMonth = todayMonth;
        shownDay = todayDay;

        textPaint.setAntiAlias(true);
        paint.setAntiAlias(true);
    }

    /**
     * Returns the list index (day - 1) of the first cell containing the point, or -1 if no cell
     * contains it. A touch in the top 6 pixels shifts above every cell and so returns -1.
     */
    private int cellIndexAt(int x, int y) {
        // cells are drawn 6 pixels below their bounds
        y -= 6;
        int n = 0;
        Iterator it = cells.iterator();
        DayCell cell;
        while (it.hasNext()) {
            cell = (DayCell) it.next();
            if (cell.bounds.contains(x, y)) {
                return n;
            }
            n++;
        }
        return -1;
    }

    /**
     * Clamps only from above: day 31 in a 30-day month becomes 30. Zero or negative values are
     * stored unchanged.
     */
    private void setSelectedDay(int day) {
        int maxDay = getDaysInShownMonth();
        if (day > maxDay) {
            day = maxDay;
        }
        selectedDay = day;
    }

    public static String getTodayLunar() {
        return LunarCalendar.getLunarDate(todayYear, todayMonth, todayDay);
    }

    /**
     * Returns without touching cells until the layout width is at least 14 pixels, because below
     * that width / 7 is 1 or less.
     */
    private void rebuildCells() {
        int cellWidth = width / 7;
        if (cellWidth <= 1) {
            return;
        }
        cells.clear();
        Calendar c = Calendar.getInstance();
        int daysInMonth = getDaysInShownMonth();
        int maxDay = daysInMonth;
        int day = 1;
        // shownMonth is 1-based, but Calendar.set expects a 0-based month.
        c.set(shownYear, shownMonth - 1, 1);
        LunarCalendar lc = new LunarCalendar(c);
        int wday = LunarCalendar.getWeekdayIndex(c);
        int x;
        // Column of day 1, counted from the first displayed weekday. With firstDayOfWeek 1 and a
        // first weekday index of 0, x = 0 + 7 - 1 = 6, the last column.
        if (firstDayOfWeek > wday) {
            x = wday + 7 - firstDayOfWeek;
        }
        else {
            x = wday - firstDayOfWeek;
        }
        // Weekday index of the last column; a cell with this index wraps the next cell to a new
        // row. firstDayOfWeek 1 gives 0, and firstDayOfWeek 0 gives -1 + 7 = 6.
        int lastWday = firstDayOfWeek - 1;
        if (lastWday < 0) {
            lastWday += 7;
        }
        x *= cellWidth;
        int y = 0;
        DayCell dayCell;
        Rect temp = new Rect();
        textPaint.setTextSize(textSize);
        String s = "1";
        textPaint.getTextBounds(s, 0, s.length(), temp);
        // Cell height comes from the text metrics, not from the view height: a digit's height plus
        // 6, then a lunar glyph's height plus 12.
        int cellHeight = temp.height() + 6;
        textPaint.setTextSize(lunarTextSize);
        s = "初";
        textPaint.getTextBounds(s, 0, s.length(), temp);
        cellHeight += temp.height() + 12;
        while (day <= maxDay) {
            c.set(shownYear, shownMonth - 1, day);
            lc = new LunarCalendar(c);
            dayCell = new DayCell();
            dayCell.weekday = wday;
            dayCell.lunarText = lc.getLunarDayText();
            dayCell.hasMemo = false;
            dayCell.bounds.set(x, y, x + cellWidth, y + cellHeight);
            cells.add(dayCell);
            x += cellWidth;
            if (wday == lastWday) {
                x = 0;
                y += cellHeight;
            }
            day++;
            // Weekday index wraps from 6 back to 0, keeping it aligned with the lastWday test
            // above.
            wday++;
            if (wday >= 7) {
                wday -= 7;
            }
        }
    }

    private int getDaysInShownMonth() {
        return CommonUtils.daysInMonth(shownYear, shownMonth);
    }

    /**
     * Re-clamps the current selection after a month change, so a selection past the new month's
     * last day becomes that last day.
     */
    private void reapplySelection() {
        setSelectedDay(selectedDay);
    }

    /**
     * In NEXT_MONTH mode it steps one month, rolling month 12 into month 1 of the next year, then
     * re-clamps the selection and rebuilds the cells. NEXT_YEAR only increments the year and
     * rebuilds.
     */
    @Override
    public final void advance() {
        switch (mode) {
            case VIEW_MODE_NEXT_MONTH:
                if (shownMonth >= 12) {
                    shownMonth = 1;
                    shownYear++;
                }
                else {
                    shownMonth++;
                }
                reapplySelection();
                rebuildCells();
                break;
            case VIEW_MODE_NEXT_YEAR:
                shownYear++;
                rebuildCells();
                break;
        }
    }

    /**
     * Rebuilds the cells only when at least one of the three values differs. It neither changes
     * selectedDay nor redraws the view.
     */
    public final void setShownDate(int year, int month, int day) {
        if (shownYear != year || shownMonth != month || shownDay != day) {
            shownYear = year;
            shownMonth = month;
            shownDay = day;
            rebuildCells();
        }
    }

    /**
     * Makes this view match other: it copies the shown date and builds its own copy of every cell,
     * but only when the dates differ. null or a non-CalendarView argument is ignored.
     */
    @Override
    public final void syncFrom(BaseDayView other) {
        if (other != null && other instanceof CalendarView) {
            CalendarView cv = (CalendarView) other;
            if (shownYear != cv.shownYear || shownMonth != cv.shownMonth
                    || shownDay != cv.shownDay) {
                shownYear = cv.shownYear;
                shownMonth = cv.shownMonth;
                shownDay = cv.shownDay;
                cells.clear();
                DayCell dayCell;
                Iterator it = cv.cells.iterator();
                while (it.hasNext()) {
                    dayCell = (DayCell) it.next();
                    DayCell item = new DayCell();
                    item.weekday = dayCell.weekday;
                    item.lunarText = dayCell.lunarText;
                    item.hasMemo = dayCell.hasMemo;
                    // Rect.set copies the coordinates into this item's own Rect, so the two views
                    // never share a bounds object.
                    item.bounds.set(dayCell.bounds);
                    cells.add(item);
                }
            }
            // Pushes this view's selection into other, clamped to other's month. CSlideView calls
            // this on the outgoing view, so a day tapped there carries over to the incoming view.
            cv.setSelectedDay(selectedDay);
        }
    }

    public final void setSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    @Override
    public final void retreat() {
        switch (mode) {
            case VIEW_MODE_PREV_MONTH:
                if (shownMonth <= 1) {
                    shownMonth = 12;
                    shownYear--;
                }
                else {
                    shownMonth--;
                }
                reapplySelection();
                rebuildCells();
                break;
            case VIEW_MODE_PREV_YEAR:
                shownYear--;
                rebuildCells();
                break;
        }
    }

    public final int getShownYear() {
        return shownYear;
    }

    public final int getShownMonth() {
        return shownMonth;
    }

    /**
     * Falls back to shownDay while no day has been selected.
     */
    public final int getSelectedDay() {
        return selectedDay > 0 ? selectedDay : shownDay;
    }

    /**
     * The month is printed 1-based as stored, without zero padding.
     */
    public final String getMonthTitle() {
        StringBuilder sb = new StringBuilder(64);
        sb.append(String.format("%d年%d月", shownYear, shownMonth));
        return sb.toString();
    }

    public final String getLunarTitle() {
        StringBuilder sb = new StringBuilder(64);
        sb.append(String.format("农历%s年[%s年]",
                LunarCalendar.getLunarYearName(shownYear),
                LunarCalendar.getLunarYearZodiac(shownYear)));
        return sb.toString();
    }

    /**
     * A caller sets one of these modes on both calendars before a slide, so that advance or
     * retreat knows which step to take.
     */
    public final void setModeNextMonth() {
        mode = VIEW_MODE_NEXT_MONTH;
    }

    public final void setModeNextYear() {
        mode = VIEW_MODE_NEXT_YEAR;
    }

    public final void setModePrevMonth() {
        mode = VIEW_MODE_PREV_MONTH;
    }

    public final void setModePrevYear() {
        mode = VIEW_MODE_PREV_YEAR;
    }

    /**
     * While cells is empty it rebuilds and requests another draw instead of drawing this pass. If
     * the width is still too small, each draw repeats this.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (cells == null || cells.size() <= 0) {
            rebuildCells();
            invalidate();
            return;
        }
        Rect temp = new Rect();
        int cellWidth = width / 7;
        // n is the 1-based day of the current cell, which relies on cells being in day order.
        int n = 1;
        DayCell dayCell;
        int x, tx, ty, color;
        Iterator it = cells.iterator();
        while (it.hasNext()) {
            dayCell = (DayCell) it.next();
            // Today is highlighted only while the shown year and month are today's.
            boolean curDay = todayYear == shownYear
                    && todayMonth == shownMonth && todayDay == n;
            if (curDay) {
                paint.setColor(curDayColor);
                paint.setStyle(Paint.Style.FILL);
                // Highlights sit 6 pixels below the cell bounds, and the corner radii are one
                // sixteenth of the cell size: a 64-pixel-wide cell gets an x radius of 4.
                canvas.drawRoundRect(new RectF(
                                dayCell.bounds.left, dayCell.bounds.top + 6,
                                dayCell.bounds.right, dayCell.bounds.bottom + 6),
                        dayCell.bounds.width() >> 4,
                        dayCell.bounds.height() >> 4, paint);
            }
            // The selection is drawn after today's highlight, so it covers it when both fall on
            // the same day.
            if (n == selectedDay) {
                paint.setColor(selectColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(new RectF(
                                dayCell.bounds.left, dayCell.bounds.top + 6,
                                dayCell.bounds.right, dayCell.bounds.bottom + 6),
                        dayCell.bounds.width() >> 4,
                        dayCell.bounds.height() >> 4, paint);
            }
            textPaint.setTextSize(textSize);
            String s = String.valueOf(n);
            textPaint.getTextBounds(s, 0, s.length(), temp);
            tx = temp.width();
            ty = temp.height() + 6;
            // Subtraction binds tighter than the shift, so this is (cellWidth - tx) >> 1, the
            // inset that centres the text. Cell width 60 and text width 20 give 20.
            x = cellWidth - tx >> 1;
            color = textColor;
            if (isWeekend(dayCell.weekday)) {
                color = weekendColor;
            }
            textPaint.setColor(color);
            canvas.drawText(s, dayCell.bounds.left + x, dayCell.bounds.top
                    + 6 + ty, textPaint);
            textPaint.setColor(lunarTextColor);
            textPaint.setTextSize(lunarTextSize);
            s = dayCell.lunarText;
            textPaint.getTextBounds(s, 0, s.length(), temp);
            tx = temp.width();
            // The lunar baseline sits below the day number by the lunar text height plus 6.
            ty += temp.height() + 6;
            x = cellWidth - tx >> 1;
            canvas.drawText(s, dayCell.bounds.left + x, dayCell.bounds.top
                    + 6 + ty, textPaint);
            // Draws a right triangle in the cell's top-left corner, a quarter of the cell wide and
            // tall. It is filled with memoColor and then outlined with memoLineColor.
            if (dayCell.hasMemo) {
                int top = dayCell.bounds.top + 6;
                Path path = new Path();
                path.moveTo(dayCell.bounds.left, top);
                path.lineTo(dayCell.bounds.left + (cellWidth >> 2), top);
                path.lineTo(dayCell.bounds.left, top
                        + (dayCell.bounds.height() >> 2));
                path.lineTo(dayCell.bounds.left, top);
                paint.setColor(memoColor);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(path, paint);
                paint.setColor(memoLineColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }
            n++;
        }
    }

    /**
     * Returns true for every event except an ACTION_DOWN that touches a screen edge. Claiming the
     * DOWN lets the view receive the matching UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN
                && event.getEdgeFlags() != 0) {
            return false;
        }
        boolean eventConsumed = false;
        int x = (int) event.getX(), y = (int) event.getY();
        // The tracker is obtained lazily, fed every event of the gesture, and released on
        // ACTION_UP.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressedIndex = cellIndexAt(x, y);
                eventConsumed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (pressedIndex != -1) {
                    int index = cellIndexAt(x, y);
                    // A tap counts only when DOWN and UP land on the same cell. Index i selects
                    // day i + 1.
                    if (index != -1 && index == pressedIndex) {
                        setSelectedDay(index + 1);
                        invalidate();
                        if (dayClickListener != null) {
                            OnDayClickListener listener = dayClickListener;
                            int year = shownYear;
                            int month = shownMonth;
                        }
                        eventConsumed = true;
                    }
                }
                // computeCurrentVelocity(1000) gives pixels per second. A horizontal swipe needs
                // more than 200 and more than twice the vertical speed: xVel -500 with yVel 100 is
                // a left swipe. A diagonal fling with similar speeds matches neither branch and is
                // ignored.
                if (!eventConsumed && slideListener != null) {
                    VelocityTracker tracker = velocityTracker;
                    tracker.computeCurrentVelocity(1000);
                    int yVel = (int) tracker.getYVelocity();
                    int xVel = (int) tracker.getXVelocity();
                    int absYVel = Math.abs(yVel);
                    int absXVel = Math.abs(xVel);
                    if ((absXVel > 200) && (absXVel > (2 * absYVel))) {
                        // slide left/right here
                        if (xVel < 0) {
                            slideListener.onSwipeLeft();
                        }
                        else {
                            slideListener.onSwipeRight();
                        }
                    }
                    else if ((absYVel > 200) && (absYVel > (2 * absXVel))) {
                        // slide top/bottom here
                        if (yVel < 0) {
                            slideListener.onSwipeUp();
                        }
                        else {
                            slideListener.onSwipeDown();
                        }
                    }
                }
                // Releasing the tracker on every UP means the next gesture starts with a fresh
                // one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return true;
    }
}
