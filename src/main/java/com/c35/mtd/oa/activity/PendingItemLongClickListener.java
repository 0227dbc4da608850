/*
 * On a long press over a pending row, builds an "extra: creator" label from the item and opens the
 * quick-operation list for it. It uses the same position-minus-one mapping and bounds check as
 * taps.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.entity.TaskItem;

//长按事件
final class PendingItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AffairPendingActivity activity;

	PendingItemLongClickListener(AffairPendingActivity affairpendingactivity)
	{
		activity = affairpendingactivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表位置比数据下标多1
		if(position > 0 && position <= activity.items.size())
		{
		//通过位置获得对象
		TaskItem item = activity.items.get(position-1);
		
		String maintxt = item.extra+": "+item.creator;
		
		FastOperationListStyleTwo.startFastOperation(activity, item, maintxt);
		
		}
		// True is returned even for out-of-range positions, so every long press is consumed.
		return true;
		
	}

}
