/*
 * Feeds an ExpandableListView with group titles from groups and flow rows from children, where
 * children.get(i) is the list of AffairFlowInfo shown under groups.get(i). The two lists must
 * therefore stay the same length and in the same order. Row views are recycled through holder
 * objects stored as view tags. Every child row gets new listeners carrying its flow id: tapping
 * the name starts CreateAffairTask in mode 0, and tapping the menu icon starts it in mode 1.
 * Positions double as ids, and hasStableIds returns false.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AffairFlowInfo;

import java.util.ArrayList;
import java.util.List;

final class AffairFlowExpandableAdapter extends BaseExpandableListAdapter {
		/**
		 * groups holds String titles (cast in getGroupView); children holds one List of
		 * AffairFlowInfo per group.
		 */
		public List groups = null;
		public List children = null;

		LayoutInflater inflater;

		Context context;

		final AffairFlowActivity activity;

		public AffairFlowExpandableAdapter(AffairFlowActivity activity, Context context) {
			this.activity = activity;
			this.groups = new ArrayList();
			this.children = new ArrayList();
			this.context = context;
			// The context must be an Activity, or this cast throws.
			this.inflater = ((Activity) this.context).getLayoutInflater();
		}

		public Object getChild(int groupPosition, int childPosition) {
			
			return (AffairFlowInfo) ((List) children.get(groupPosition)).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view,
				ViewGroup parent) {
			final AffairFlowChildHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.affair_flow_list_item_child, null);
				holder = new AffairFlowChildHolder(this);
				holder.nameView = (TextView) view.findViewById(R.id.name);
				holder.menuIcon = (ImageView) view.findViewById(R.id.initiateMenu);
				view.setTag(holder);
			} else {
				holder = (AffairFlowChildHolder) view.getTag();
			}
			AffairFlowInfo info = ((AffairFlowInfo) ((List) children.get(groupPosition))
					.get(childPosition));
			String itemName = info.name;
			long itemID = info.id;
			holder.nameView.setText(itemName);
			// Listeners are replaced on every bind, so a recycled view never keeps the flow id of
			// the row it showed before.
			holder.nameView.setOnClickListener(new AffairFlowNameClickListener(this, itemID));
			holder.menuIcon.setOnClickListener(new AffairFlowMenuClickListener(this, itemID));
			return view;
		}

		public int getChildrenCount(int groupPosition) {
			return ((List) children.get(groupPosition)).size();
		}

		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public int getGroupCount() {
			return groups.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
			AffairFlowGroupHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.affair_flow_list_item_group, null);
				holder = new AffairFlowGroupHolder(this);
				holder.titleView = (TextView) view.findViewById(R.id.name);
				holder.indicatorView = (ImageView) view.findViewById(R.id.group_indicator);
				view.setTag(holder);
			} else {
				holder = (AffairFlowGroupHolder) view.getTag();
			}
			String title = (String) groups.get(groupPosition);
			holder.titleView.setText(title);
			if (isExpanded) {
				holder.indicatorView.setImageResource(R.drawable.group_image_expand);
			} else {
				holder.indicatorView.setImageResource(R.drawable.group_image_default);
			}
			return view;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEmpty() {
			// Returns false even when groups is empty.
			return false;
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {

		}

		@Override
		public void onGroupExpanded(int groupPosition) {

		}

	}
