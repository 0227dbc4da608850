/*
 * Flat-list version of the flow adapter. items holds the AffairFlowInfo rows, and each position
 * serves as its id. Views reuse the child row layout through recycled holders. Each bind attaches
 * new name and menu listeners carrying the row's flow id, and these start CreateAffairTask in mode
 * 0 or 1.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.entity.AffairFlowInfo;

import java.util.ArrayList;
import java.util.List;

final class AffairFlowListAdapter extends BaseAdapter {

	/**
	 * Read by AffairFlowClickListener to decide whether the normal-flow list is empty.
	 */
	List<AffairFlowInfo> items = new ArrayList<AffairFlowInfo>();

	LayoutInflater inflater;


	Context context;

	final AffairFlowActivity activity;


	public AffairFlowListAdapter(AffairFlowActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		// The context must be an Activity, or this cast throws.
		inflater = ((Activity) this.context).getLayoutInflater();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int groupPosition) {

		return items.get(groupPosition);
	}

	public long getItemId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Each bind writes its position to the shared static startCount, so the value is the last
		// position bound, not necessarily the last one visible.
		AppConfig.startCount=position;
		final AffairFlowListHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.affair_flow_list_item_child, null);
			holder = new AffairFlowListHolder(this);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.menuIcon = (ImageView) view.findViewById(R.id.initiateMenu);
			view.setTag(holder);
		} else {
			holder = (AffairFlowListHolder) view.getTag();
		}
		AffairFlowInfo info = ((AffairFlowInfo) items.get(position));
		// Boxed Long because the list listeners take a Long id.
		Long itemID = info.id;
		String itemName = info.name;
		holder.nameView.setText(itemName);
		holder.nameView.setOnClickListener(new AffairFlowListNameClickListener(this, itemID));
		holder.menuIcon.setOnClickListener(new AffairFlowListMenuClickListener(this, itemID));
		return view;
	}
}
