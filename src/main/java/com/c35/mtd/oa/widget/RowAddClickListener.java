/*
 * Forwards a click to the table listener's onAdd and does nothing when no listener is set.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

/** 行添加监听 */
final class RowAddClickListener implements View.OnClickListener {

	final DynamicTable table;

	RowAddClickListener(DynamicTable dynamicTable) {
		this.table = dynamicTable;
	}

	public void onClick(View view) {
		if (table.listener != null) {
			table.listener.onAdd();
		}
	}
}
