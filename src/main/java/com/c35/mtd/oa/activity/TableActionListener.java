/*
 * Maps the panel's four callbacks onto the table activity: adding a row, deleting a row, saving
 * then finishing, and closing with RESULT_CANCELED.
 */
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
         * Add appends a row and delete removes the row at the given index.
         */
        public final void onAdd() {
            activity.addRow();
        }

        public final void onDelete(int index) {
            activity.removeRow(index);
        }

        public final void onClear() {
            // Clear goes through saveAndFinish rather than discarding rows.
            TableActivity.saveAndFinish(activity);
        }

        public final void onRefresh() {
            // Refresh closes the table without saving and reports the close as cancelled.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
}
