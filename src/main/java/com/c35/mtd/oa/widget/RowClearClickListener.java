/*
 * Forwards a click to the table listener's onClear and does nothing when no listener is set.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

/** 行清空监听 */
final class RowClearClickListener implements View.OnClickListener {

	final DynamicTable table;

	RowClearClickListener(DynamicTable dynamicTable) {
		this.table = dynamicTable;
	}

	public void onClick(View view) {
		if (table.listener != null) {
			table.listener.onClear();
		}
	}
}
