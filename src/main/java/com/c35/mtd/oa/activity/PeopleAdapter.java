/*
 * Fills the people list from the activity's pickedAgents, showing each person's name and
 * department with a radio button. The row at the activity's selectedPosition is drawn checked and
 * highlighted, and the others plain. Taps go to PeopleRadioClickListener, which stores the new
 * selection back into the activity.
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

final class PeopleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with PeopleRadioClickListener, which updates selectedPosition and lastItemId through
     * it.
     */
    final AffairEntrustPeopleActivity activity;

    public PeopleAdapter(AffairEntrustPeopleActivity activity, Context paramContext) {
        this.activity = activity;
        this.context = paramContext;
    }

    /**
     * The count reads pickedAgents live, so the list needs a refresh when that list changes.
     */
    public final int getCount() {
        return this.activity.pickedAgents.size();
    }

    public final Object getItem(int position) {
        return this.activity.pickedAgents.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Uses the same row layout as ContactAdapter but binds pickedAgents instead of agents.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        PeopleViewHolder peopleHolder = null;

        // A new row caches its views in a PeopleViewHolder tag; a recycled row reuses that holder.
        if (convertView == null) {
            peopleHolder = new PeopleViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.pick_people_item, null);

            peopleHolder.pickPeopleLayout = ((LinearLayout) convertView.findViewById(R.id.pick_people));
            peopleHolder.peopleMessageLayout = ((LinearLayout) convertView.findViewById(R.id.people_message));

            peopleHolder.pickLayout = ((LinearLayout) convertView.findViewById(R.id.pick_layout));

            peopleHolder.nameView = ((TextView) convertView.findViewById(R.id.tv_people_name));
            peopleHolder.departmentView = ((TextView) convertView.findViewById(R.id.tv_department_position));


            peopleHolder.radioButton = ((RadioButton) convertView.findViewById(R.id.rb_pick_people));
            convertView.setTag(peopleHolder);
        } else {
            peopleHolder = (PeopleViewHolder) convertView.getTag();
        }

        if (peopleHolder != null) {
            if (position <= this.activity.pickedAgents.size()) {
                peopleHolder.nameView.setText(((Consignee) this.activity.pickedAgents.get(position)).name);
                peopleHolder.departmentView.setText(((Consignee) this.activity.pickedAgents.get(position)).department);

                // Both branches set the checked state and both backgrounds, so recycled rows lose
                // any earlier highlight.
                if (this.activity.selectedPosition == position) {
                    peopleHolder.radioButton.setChecked(true);
                    peopleHolder.pickLayout.setBackgroundResource(R.color.item_select_color);
                    peopleHolder.peopleMessageLayout.setBackgroundResource(R.color.item_select_color);
                } else {
                    peopleHolder.radioButton.setChecked(false);
                    peopleHolder.pickLayout.setBackgroundResource(R.color.transparent);
                    peopleHolder.peopleMessageLayout.setBackgroundResource(R.color.transparent);
                }

                // The row index is stored as the button id, which PeopleRadioClickListener reads
                // back as selectedPosition.
                peopleHolder.radioButton.setId(position);
                // Each bind attaches a fresh listener, replacing the one from the row's previous
                // use.
                peopleHolder.radioButton.setOnClickListener(new PeopleRadioClickListener(this));
            }

        }
        return convertView;
    }
}
