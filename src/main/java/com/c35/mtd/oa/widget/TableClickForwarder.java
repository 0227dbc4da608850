/*
 * Passes a click on to the table's menuClickListener with the same view, and ignores it when none
 * is set.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

/** 表格点击监听 */
final class TableClickForwarder implements View.OnClickListener {

	final DynamicTable table;

	TableClickForwarder(DynamicTable dynamicTable) {
		this.table = dynamicTable;
	}

	public void onClick(View view) {
		if (table.menuClickListener != null) {
			table.menuClickListener.onClick(view);
		}
	}
}
