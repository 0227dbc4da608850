/*
 * Consumes every touch by returning true, so events end at the view it is set on; it stores the
 * table but never reads it.
 */
package com.c35.mtd.oa.widget;

import android.view.MotionEvent;
import android.view.View;

/** 吃掉触屏事件监听 */
final class ConsumeTouchListener implements View.OnTouchListener {
    final DynamicTable table;

    ConsumeTouchListener(DynamicTable dynamicTable) {
        this.table = dynamicTable;
    }
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
