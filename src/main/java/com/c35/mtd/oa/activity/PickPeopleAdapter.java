/*
 * List adapter for the consignee picker on the next-node screen, reading its count and items from
 * the activity and drawing each row according to the list's selectType. Rows reuse a
 * PickPeopleViewHolder stored as the view tag. Selection state is never kept on the row: it is
 * recomputed on each bind from node.selectedMap, and the listeners attached here write back to
 * that map. Type "1" shows radio buttons, "2" shows checkboxes, and any other value shows a
 * checked, disabled checkbox.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.Consignee;

/**
 * 选择人员对话框使用的待选人员列表适配器
 *
 */
final class PickPeopleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    
    final TransactAffairNextNode node;

    public PickPeopleAdapter(TransactAffairNextNode node, Context context) {
        this.node = node;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return node.getConsigneeCount();
    }

    public final Object getItem(int position) {
        return node.getConsignee(position);
    }

    public final long getItemId(int position) {
        // Positions double as ids, so the ids change if the list is reordered.
        return position;
    }

    public final View getView(final int position, View convertView,
            ViewGroup parent) {

        final Consignee consignee = node.getConsignee(position);

        View container = null;
        PickPeopleViewHolder holder = null;

        // A null consignee makes getView return null rather than the recycled view.
        if (consignee != null) {

            if (convertView != null) {
                container = convertView;
                // Recycled rows carry the holder set as their tag below, so the view lookups are
                // skipped.
                holder = (PickPeopleViewHolder)container.getTag();
            } else {
                holder = new PickPeopleViewHolder(this);

                container = this.inflater.inflate(R.layout.pick_people_item,
                        parent, false);
                holder.nameText = (TextView)container
                        .findViewById(R.id.tv_people_name);
                holder.departmentText = (TextView)container
                        .findViewById(R.id.tv_department_position);
                holder.radioButton = (RadioButton)container
                        .findViewById(R.id.rb_pick_people);
                holder.checkBox = (CheckBox)container
                        .findViewById(R.id.cb_pick_people);
                // holder.container is the inner pick_people layout, distinct from the inflated
                // root held in the local container.
                holder.container = (LinearLayout)container
                        .findViewById(R.id.pick_people);

                // The tag goes on the root, which is also the view the row click listeners
                // receive, so they can read the holder back from it.
                container.setTag(holder);
            }

            if (holder != null) {
                holder.nameText.setText(consignee.name);
                holder.departmentText.setText(consignee.department);

                if (node.consignees.selectType.equals("1")) {
                    //单选
                    holder.radioButton.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.GONE);
                    // The checked state comes from whether selectedMap holds the consignee's id as
                    // a string.
                    holder.radioButton.setChecked(this.node.selectedMap
                            .get(String.valueOf(consignee.id)) != null);
                    // New listeners are built on each bind, so every one captures the current
                    // position of a recycled row.
                    holder.radioButton.setOnClickListener(new PickPeopleRadioClickListener(this,position));
                    container.setBackgroundResource(R.drawable.userlist_item_bg);
                    container.setOnClickListener(new PickPeopleRowClickListener(this,position));
                } else if (node.consignees.selectType.equals("2")) {
                    //多选
                    holder.radioButton.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setEnabled(true);
                    holder.checkBox.setFocusable(true);
                    // The change listener is replaced before setChecked, so a programmatic change
                    // fires it for this row's own position. It then puts or removes the entry
                    // already matching the map, which leaves the selection unchanged.
                    holder.checkBox.setOnCheckedChangeListener(new PickPeopleCheckChangeListener(this,position));
                    holder.checkBox.setChecked(this.node.selectedMap
                            .get(String.valueOf(consignee.id)) != null);
                    // A row tap only toggles the checkbox, which in turn fires the change listener
                    // above.
                    container.setOnClickListener(new PickPeopleCheckToggleListener(this));
                } else {
                    //必选择
                    holder.radioButton.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // Fixed recipients show as checked and can't be toggled; nothing is written to
                    // selectedMap here.
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setEnabled(false);
                    holder.checkBox.setFocusable(false);
                }
            }

        }
        return container;

    }
}
