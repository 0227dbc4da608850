package com.c35.mtd.oa.activity;

import android.app.Activity;

import com.c35.mtd.oa.widget.PanelCallback;

/**
 * TableActivity 的面板事件回调
 */
final class TableActionListener implements PanelCallback {
    
        private TableActivity activity;
        
        TableActionListener(TableActivity activity) {
            this.activity = activity;
        }

        /**
         * Open adds a row and select removes the row at the given index.
         */
        public final void onOpen() {
            activity.addRow();
        }

        public final void onSelect(int index) {
            activity.removeRow(index);
        }

        public final void onClose() {
            activity.reloadData();
        }

        /**
         * Refresh leaves the screen with RESULT_CANCELED instead of reloading in place.
         */
        public final void onRefresh() {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
}
