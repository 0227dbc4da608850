/*
 * Deletes the row whose delete button carries the clicked view's Long tag. It finds that tag's
 * index in deleteButtons, calls onDelete with the index, and removes that button from the list.
 */
package com.c35.mtd.oa.widget;

import android.view.View;
import android.widget.Button;

/** 行删除监听 */
final class RowDeleteClickListener implements View.OnClickListener {

	final DynamicTable table;

	RowDeleteClickListener(DynamicTable dynamicTable) {
		this.table = dynamicTable;
	}

	public void onClick(View view) {
		if (table.listener != null) {
			// 获取删除按钮的ID
			long id = (Long) view.getTag();
			// 删除ID所指定行
			for (int i = 0; i < table.deleteButtons.size(); i++) {
				if (((Long) ((Button) table.deleteButtons.get(i)).getTag()).longValue() == id) {
					table.listener.onDelete(i);
					// 删除删除按钮
					table.deleteButtons.remove(i);
					break;
				}
			}
		}
	}
}
