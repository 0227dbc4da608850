/*
 * Handles a tap on a child row of the entrust list. It toggles the row's check box and flips the
 * child's "C_CB" flag in the activity's childItems. It keeps the group's "G_CB" flag in step. It
 * then recounts every checked child into selectedCount, updates the count label and the select-all
 * box, and asks the adapter to redraw. The maps in childItems and groupItems are the state the
 * adapter reads when it draws rows, so they must change before notifyDataSetChanged.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.c35.mtd.oa.R;

import java.util.List;
import java.util.Map;

final class AffairNewEntrustItemClickListener implements ExpandableListView.OnChildClickListener{
	final AffairNewEntrustActivity activity;

	AffairNewEntrustItemClickListener(AffairNewEntrustActivity affairnewentrustactivity)
    {
        activity = affairnewentrustactivity;
        
    }

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		CheckBox cb = (CheckBox)v.findViewById(R.id.checkFlow);
		cb.toggle();

		//查看childItems的值
		if(!((Boolean)((Map)((List)activity.childItems.get(groupPosition)).get(childPosition)).get("C_CB")).booleanValue())
		{
			//修改childItems
			((Map)((List)activity.childItems.get(groupPosition)).get(childPosition)).put("C_CB",true);
			
			//查看childItems该组中是否全选，全选true，否则false
			int checkedAll = 0;
			// The count includes the child just set to true. When it equals the group size, for
			// example 3 of 3, the group is marked fully selected.
			for(int i = 0; i < ((List)activity.childItems.get(groupPosition)).size(); i++){
				
				if(((Boolean)((Map)((List)activity.childItems.get(groupPosition)).get(i)).get("C_CB")).booleanValue())
				{
					//统计该组中已选中的子项数
					checkedAll++;
				}
			}
			
			if(checkedAll==((List)activity.childItems.get(groupPosition)).size())
			{
				//修改GroupItems，为全选
				((Map)activity.groupItems.get(groupPosition)).put("G_CB", true);
			}
		}else
		{
			//修改childItems
			((Map)((List)activity.childItems.get(groupPosition)).get(childPosition)).put("C_CB",false);
			
			//查看GroupItems是否全选了
			if(((Boolean)((Map)activity.groupItems.get(groupPosition)).get("G_CB")).booleanValue())
			{
				//修改GroupItems
				((Map)activity.groupItems.get(groupPosition)).put("G_CB", false);
				
				//修改已全选的childItem
				for(int i = 0; i < ((List)activity.childItems.get(groupPosition)).size(); i++)
				{
					// A fully checked group losing one child has its other children set back to
					// true, so only the tapped child ends up false.
					if(childPosition!=i)
					{
						((Map)((List)activity.childItems.get(groupPosition)).get(i)).put("C_CB",true);
					}
				}
			}
		}
    
		//修改已选条目数
		activity.selectedCount = 0;
		// The total is rebuilt from scratch over every group instead of being adjusted by one, so
		// it stays right after group-level changes too.
		for(int i = 0; i< activity.adapter.getGroupCount();i++)
		{
			for(int j = 0;j<activity.adapter.getChildrenCount(i);j++)
			{
				if(((Boolean)((Map)((List)activity.childItems.get(i)).get(j)).get("C_CB")).booleanValue())
				{
					activity.selectedCount++;
				}
			}
		}
		
		activity.countView.setText("(" + activity.selectedCount + ")");
		boolean isGroupselAll = true;
		for(int i = 0; i < activity.groupItems.size(); i++){
			if(!((Boolean)((Map)activity.groupItems.get(i)).get("G_CB")).booleanValue())
			{
				isGroupselAll = false;
				break;
			}
		}
		
		// Select-all ends up checked only when no group has "G_CB" false; with no groups it is
		// checked.
		activity.selectAllCheckBox.setChecked(isGroupselAll);
		activity.adapter.notifyDataSetChanged();
		// Returning false leaves the click unconsumed.
		return false;
	}
}
