/*
 * Forwards a click to the DynamicTable's listener by calling its onRefresh. When no listener is
 * set, the click does nothing.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class TableRefreshClickListener implements View.OnClickListener {
    final DynamicTable table;

    TableRefreshClickListener(DynamicTable table) {
        this.table = table;
    }

    @Override
    public final void onClick(View v) {
        if (table.listener != null) {
            table.listener.onRefresh();
        }
    }
}
