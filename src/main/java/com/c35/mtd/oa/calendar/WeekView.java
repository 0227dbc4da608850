/*
 * Header row that draws seven weekday names in equal columns, starting from firstDayOfWeek and
 * wrapping past index 6, with weekend indexes drawn in weekendColor. Columns use the same width /
 * 7 as CalendarView, so each name lines up above its day cells.
 */
package com.c35.mtd.oa.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.c35.mtd.oa.R;

public class WeekView extends BaseDayView {
    /**
     * Indexed by weekday 0..6, the same indexes isWeekend tests.
     */
    final static String[] weekdayNames = {"日", "一", "二", "三", "四", "五",
            "六"};
    int backgroundColor;
    int textColor;
    int weekendColor;
    int textSize;
    TextPaint textPaint = new TextPaint();

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        backgroundColor = res.getColor(R.color.view_background);
        textColor = res.getColor(R.color.view_text);
        weekendColor = res.getColor(R.color.view_weekend);
        textSize = res.getInteger(R.integer.view_text_size);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        int w = width / 7;
        Rect temp = new Rect();
        textPaint.setTextSize(textSize);
        String dayOfWeek = weekdayNames[0];
        textPaint.getTextBounds(dayOfWeek, 0, dayOfWeek.length(),
                temp);
        // Every name shares one baseline: the first name's height plus 6.
        int h = temp.height();
        int y = h + 6;
        Rect textBounds = new Rect();
        int wday;
        String shortName;
        int tx, x;
        int color;
        wday = this.firstDayOfWeek;
        // With firstDayOfWeek 1 the columns show indexes 1 to 6, then 0 after the wrap.
        for (int i = 0, xx = 0; i < 7; i++, xx += w, wday++) {
            if (wday >= 7) {
                wday -= 7;
            }
            shortName = weekdayNames[wday];
            textPaint.getTextBounds(shortName, 0, shortName.length(),
                    textBounds);
            tx = textBounds.width();
            // Parses as (w - tx) >> 1, which centres each name in its column.
            x = w - tx >> 1;
            color = textColor;
            if (isWeekend(wday)) {
                color = weekendColor;
            }
            textPaint.setColor(color);
            canvas.drawText(shortName, xx + x, y, textPaint);
        }
    }
}
