/*
 * Opens the detail screen for a tapped pending row. The list position is one more than the item
 * index because position 0 is not an item. The detail screen gets the task id, the pending type
 * and two extra fields.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.entity.TaskItem;

//点击后跳转到详细信息页面
final class PendingItemClickListener implements AdapterView.OnItemClickListener {

	final AffairPendingActivity activity;

	PendingItemClickListener(AffairPendingActivity affairpendingactivity)
	{
		activity = affairpendingactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only positions 1 to items.size() map to items; for example, position 3 opens
		// items.get(2), and position 0 is ignored.
		if(position > 0 && position <= activity.items.size())
		{
			TaskItem item = activity.items.get(position-1);
			if (item != null) {
				// prepareDetail runs before the detail screen opens.
				activity.prepareDetail();
				// 启动新界面
				AffairDetailActivity.launchAffairDetail(activity,
					item.taskId,
					0,
					activity.pendingType,
					false, 
					item.extraFour,
					item.extraFive);
			}
		}
	}

}
