/*
 * Handles a tap on a radio button in the picked-people list by making that row the selection. It
 * refreshes the activity's defaultAdapter, makes agentListView visible, records the person's id in
 * lastItemId and enables the entrust button.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.RadioButton;

import com.c35.mtd.oa.entity.Consignee;

/**
 * 人员列表单选按钮监听器
 */
final class PeopleRadioClickListener implements View.OnClickListener {

    final PeopleAdapter adapter;

    PeopleRadioClickListener(PeopleAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        if ((v != null) && ((v instanceof RadioButton))) {
            RadioButton radio = (RadioButton) v;

            // Only a checked state acts; the row index comes from the button id set by
            // PeopleAdapter.
            if (radio.isChecked()) {

                adapter.activity.selectedPosition = radio.getId();
                adapter.activity.defaultAdapter.notifyDataSetChanged();

                adapter.activity.agentListView.setVisibility(View.VISIBLE);
                // Read after selectedPosition changes, so lastItemId matches the tapped row in
                // pickedAgents.
                adapter.activity.lastItemId = ((Consignee) adapter.activity.pickedAgents.get(adapter.activity.selectedPosition)).id;
                adapter.activity.onEntrustButton.setEnabled(true);
            }
        }
    }
}
