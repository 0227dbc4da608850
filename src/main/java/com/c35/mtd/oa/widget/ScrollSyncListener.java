/*
 * Applies one pair of scroll offsets to two views: the horizontal view takes only offsetX and the
 * vertical view only offsetY, with the other axis set to 0. Example: onScroll(120, 40) calls
 * scrollTo(120, 0) and scrollTo(0, 40).
 */
package com.c35.mtd.oa.widget;

import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/** 滚动同步监听 */
final class ScrollSyncListener implements ScrollListener {
    final DynamicTable table;

    /** 水平滚动视图 */
    private final HorizontalScrollView horizontalView;

    /** 竖直滚动视图 */
    private final ScrollView verticalView;

    ScrollSyncListener(DynamicTable dynamicTable, HorizontalScrollView horizontalView, ScrollView verticalView) {
        this.table = dynamicTable;
        this.horizontalView = horizontalView;
        this.verticalView = verticalView;
    }

    @Override
    public void onScroll(int offsetX, final int offsetY) {
        // 水平滚动
        this.horizontalView.scrollTo(offsetX, 0);

        // 竖直滚动
        this.verticalView.scrollTo(0, offsetY);
    }
}
