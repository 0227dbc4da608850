/*
 * Fills the list of people an entrust can be handed to, reading rows straight from the activity's
 * agents list. Each row shows a name and department plus a radio button, and the row whose index
 * equals the activity's selectedPosition is drawn checked and highlighted. Clicks on the radio
 * button go to ContactRadioClickListener, which writes the new selection back into the same
 * activity and refreshes the list. Because selection lives in the activity rather than in the
 * rows, every rebind redraws from that shared state.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.Consignee;

/**
 * 可委托人员列表适配器
 */
final class ContactAdapter extends BaseAdapter {
    /**
     * Shared with ContactRadioClickListener, which reaches agents, selectedPosition and the
     * entrust button through this field.
     */
    final AffairEntrustPeopleActivity activity;

    private Context context;

    public ContactAdapter(AffairEntrustPeopleActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * The count tracks the activity's agents list live, so the list must be refreshed whenever
     * that list changes.
     */
    public final int getCount() {
        return activity.agents.size();
    }

    public final Object getItem(int position) {
        return activity.agents.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled: a new row inflates pick_people_item and caches its views in an
     * AccountItemHolder tag, and a reused row takes the holder back from its tag.
     */
    public final View getView(final int position, View convertView, ViewGroup parent) {
        AccountItemHolder accountItemHolder = null;
        if (convertView == null) {
            accountItemHolder = new AccountItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(com.c35.mtd.oa.R.layout.pick_people_item, null);
            accountItemHolder.topLayout = ((LinearLayout) convertView.findViewById(R.id.pick_people));
            accountItemHolder.middleLayout = ((LinearLayout) convertView.findViewById(R.id.people_message));
            accountItemHolder.bottomLayout = ((LinearLayout) convertView.findViewById(R.id.pick_layout));
            accountItemHolder.nameText = ((TextView) convertView.findViewById(com.c35.mtd.oa.R.id.tv_people_name));
            accountItemHolder.detailText = ((TextView) convertView.findViewById(R.id.tv_department_position));
            accountItemHolder.selectButton = ((RadioButton) convertView.findViewById(R.id.rb_pick_people));
            convertView.setTag(accountItemHolder);
        } else {
            accountItemHolder = (AccountItemHolder) convertView.getTag();
        }
        // Both the checked and unchecked branches set every styled property, so a recycled row
        // never keeps the highlight of the person it showed before.
        if (accountItemHolder != null && position <= activity.agents.size()) {
            accountItemHolder.nameText.setText(((Consignee) activity.agents.get(position)).name);
            accountItemHolder.detailText.setText(((Consignee) activity.agents.get(position)).department);
            if (activity.selectedPosition == position) {
                accountItemHolder.selectButton.setChecked(true);
                accountItemHolder.bottomLayout.setBackgroundResource(R.color.item_select_color);
                accountItemHolder.middleLayout.setBackgroundResource(R.color.item_select_color);
            } else {
                accountItemHolder.selectButton.setChecked(false);
                accountItemHolder.bottomLayout.setBackgroundResource(R.color.transparent);
                accountItemHolder.middleLayout.setBackgroundResource(R.color.transparent);
            }
            // The button's id is set to the row index, which ContactRadioClickListener reads back
            // as the new selectedPosition; e.g. tapping row 3 makes getId() return 3.
            accountItemHolder.selectButton.setId(position);
            // A fresh listener is attached on every bind, replacing the one left by the row's
            // previous use.
            accountItemHolder.selectButton.setOnClickListener(new ContactRadioClickListener(this));
        }
        return convertView;
    }
}
