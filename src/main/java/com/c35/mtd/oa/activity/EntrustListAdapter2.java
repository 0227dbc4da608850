/*
 * Feeds the entrust expandable list. groups holds the group titles as strings, and children holds
 * one list of EntrustItem per group; neither is filled here. Rows are inflated once and reused
 * through view-holder tags. Their checked state is read from the activity's childItems "C_CB" and
 * groupItems "G_CB" maps, which must line up index for index with children and groups. Each group
 * row's check box gets a GroupCheckClickListener that updates those maps.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.EntrustItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//绑定流程数据
	final class EntrustListAdapter2 extends BaseExpandableListAdapter{

		final AffairNewEntrustActivity activity;
		
		/**
		 * The context is cast to Activity to obtain its layout inflater, so it must be an
		 * Activity.
		 */
		public EntrustListAdapter2(AffairNewEntrustActivity affairnewentrustactivity, Context context) {
			super();
			activity = affairnewentrustactivity;
			groups = new ArrayList();
			children = new ArrayList();
			inflater = ((Activity) context).getLayoutInflater();
		}

		LayoutInflater inflater ;
			
		public List groups = null;
		public List children = null;
			

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
		
		/**
		 * Typed accessor behind getChild; an out-of-range index throws from the list.
		 */
		public EntrustItem getChildEntity(int groupPosition,int childPosition) {
			return (EntrustItem) ((List) children.get(groupPosition)).get(childPosition);
			
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
	        return getChildEntity(groupPosition,childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions; hasStableIds returns false, so they are not relied on
			// across data changes.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder2 childViewHolder;
			
			// A row is inflated only when no recycled view is offered; otherwise the holder stored
			// in the tag returns the same child views.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.affair_new_entrust_list_item_child, null);
				childViewHolder=new ChildViewHolder2(this);
				childViewHolder.layout = (LinearLayout)convertView.findViewById(R.id.layout);
				childViewHolder.nameView = (TextView)convertView.findViewById(R.id.name);
				childViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkFlow);
				convertView.setTag(childViewHolder);
			}else{
				childViewHolder=(ChildViewHolder2)convertView.getTag();
			}
			
			EntrustItem child = ((EntrustItem)((List) children.get(groupPosition)).get(childPosition));			
			String flowName = child.name();
			
			childViewHolder.nameView.setText(flowName);

			// The checked state comes from the activity's maps, not from the EntrustItem, so a box
			// only changes after the map is updated and the adapter is notified.
			boolean isCheck = ((Boolean)((Map)((List)activity.childItems.get(groupPosition)).get(childPosition)).get("C_CB")).booleanValue();
			
			childViewHolder.checkBox.setChecked(isCheck);
			
			// Colors are set on both branches every time, because a recycled row may still carry
			// the other state's background.
			if(isCheck)
			{
				childViewHolder.layout.setBackgroundResource(R.color.item_select_color);
				childViewHolder.nameView.setBackgroundResource(R.color.item_select_color);
				childViewHolder.checkBox.setBackgroundResource(R.color.item_select_color);

			}else{ 
				childViewHolder.layout.setBackgroundResource(R.color.flow_child_item_bg);
				childViewHolder.nameView.setBackgroundResource(R.color.flow_child_item_bg);
				childViewHolder.checkBox.setBackgroundResource(R.color.flow_child_item_bg);

			}
		
			return convertView;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			return ((List) children.get(groupPosition)).size();
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}
		
		@Override
		public int getGroupCount() {
			return groups.size();
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
	 
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			//ViewHolder Implementation
			GroupViewHolder2 groupViewHolder;
			
			if(convertView==null){
				convertView = inflater.inflate(R.layout.affair_new_entrust_list_item_group, null);
				groupViewHolder=new GroupViewHolder2(this);
				groupViewHolder.titleView=(TextView)convertView.findViewById(R.id.name);
				groupViewHolder.indicator=(ImageView)convertView.findViewById(R.id.group_indicator);
				convertView.setTag(groupViewHolder);
			}else{
				groupViewHolder=(GroupViewHolder2)convertView.getTag();
			}
			
			
			String title = (String)groups.get(groupPosition);
			groupViewHolder.titleView.setText(title);
			
			// The check box is looked up on each bind rather than kept in the holder.
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkFlow);
			
			if ( isExpanded ) {
            	groupViewHolder.indicator.setImageResource(R.drawable.group_image_expand);
            }
            else {
            	groupViewHolder.indicator.setImageResource(R.drawable.group_image_default);
            }

			//查看Group是否已经全选
			checkBox.setChecked(((Boolean)((Map)activity.groupItems.get(groupPosition)).get("G_CB")).booleanValue());
			// A new listener is attached on each bind so it carries this row's current
			// groupPosition; a recycled view would otherwise act on the group it showed before.
			checkBox.setOnClickListener(new GroupCheckClickListener(this,checkBox,groupPosition));
		
			return convertView;
		}
		
		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * Reports non-empty even when there are no groups.
		 */
		@Override
		public boolean isEmpty() {
			return false;
		}

		/**
		 * Expand and collapse need no extra work here; the indicator image is chosen in
		 * getGroupView from isExpanded.
		 */
		@Override
		public void onGroupCollapsed(int groupPosition) {
			
		}
		
		@Override
		public void onGroupExpanded(int groupPosition) {
			
		}
}
