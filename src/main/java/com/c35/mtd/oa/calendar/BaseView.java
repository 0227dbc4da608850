/*
 * Plain view that stores its layout rectangle, width and height on every layout pass, so
 * subclasses can size their drawing from the fields instead of querying the view.
 */
package com.c35.mtd.oa.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class BaseView extends View {
    Rect bounds = new Rect();
    int width;
    int height;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void refresh() {
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until the first layout pass these fields stay 0, so subclass code that divides width
        // must cope with a zero size.
        bounds.set(left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }
}
