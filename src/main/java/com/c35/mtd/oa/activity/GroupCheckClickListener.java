/*
 * Handles a tap on a group's check box. It expands the group when the box is checked, or clears
 * select-all when it is unchecked. It writes the state to the group's "G_CB" flag and, through the
 * activity, to all of that group's children. It then redraws the list, recomputes the select-all
 * box and recounts the checked children shown in the count label.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.CheckBox;

import java.util.List;
import java.util.Map;

final class GroupCheckClickListener implements android.view.View.OnClickListener {

	final EntrustListAdapter2 adapter;
	private final CheckBox checkBox;
	private final int groupIndex;
	
	GroupCheckClickListener(EntrustListAdapter2 entrustlistadapter2 ,CheckBox checkBox, int groupIndex)
    {
        adapter = entrustlistadapter2;
    	this.checkBox = checkBox;
        this.groupIndex = groupIndex;
    }

	@Override
	public void onClick(View v) {
		
		
		// The box has already toggled when onClick runs, so this is the new state.
		Boolean isChecked = checkBox.isChecked();
		 if(isChecked){
	        	adapter.activity.expandableList.expandGroup(groupIndex);
	        }else
	        {
	        	adapter.activity.selectAllCheckBox.setChecked(false);
	        }
		 
		 //修改Group数据
		 ((Map)adapter.activity.groupItems.get(groupIndex)).put("G_CB",isChecked);
		
		 adapter.activity.setGroupChildrenChecked(groupIndex, isChecked);

		 adapter.notifyDataSetChanged();
		 
		//查看是否所有分组都已全选
		 for(int i = 0; i< adapter.activity.adapter.getGroupCount(); i++)
		{
			if(!((Boolean)((Map)adapter.activity.groupItems.get(i)).get("G_CB")).booleanValue())
			{
				adapter.activity.selectAllCheckBox.setChecked(false);
				break;
			}else
			{
				adapter.activity.selectAllCheckBox.setChecked(true);
			}
		}
		
		//查看已选择多少条目
		long selectedCount1 = 0;
		// Counted from the maps after setGroupChildrenChecked, so the label reflects the whole
		// group change at once.
		for(int i = 0; i< adapter.activity.adapter.getGroupCount();i++)
		{
			for(int j = 0;j<adapter.activity.adapter.getChildrenCount(i);j++)
			{
				if(((Boolean)((Map)((List)adapter.activity.childItems.get(i)).get(j)).get("C_CB")).booleanValue())
				{
					selectedCount1++;
				}
			}
		}
		
		
		adapter.activity.selectedCount = selectedCount1;
		adapter.activity.countView.setText("(" + adapter.activity.selectedCount + ")");
	}
	
	
}
