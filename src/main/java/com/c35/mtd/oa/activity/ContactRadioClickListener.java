/*
 * Handles a tap on a radio button in the contact list by making that row the activity's selection.
 * It redraws the list so only the new row shows checked, remembers the chosen person's id in
 * lastItemId, and enables the entrust button.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.RadioButton;

import com.c35.mtd.oa.entity.Consignee;

/**
 * 联系人单选按钮监听器
 */

final class ContactRadioClickListener implements View.OnClickListener {

    final ContactAdapter adapter;

    ContactRadioClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        if ((v != null) && ((v instanceof RadioButton))) {
            RadioButton radio = (RadioButton) v;

            // Only a checked state acts; the row index comes from the button id that
            // ContactAdapter set.
            if (radio.isChecked()) {

                adapter.activity.selectedPosition = radio.getId();
                adapter.activity.refreshList();

                // The id is read after selectedPosition is updated, so lastItemId always belongs
                // to the row just tapped.
                adapter.activity.lastItemId = ((Consignee) adapter.activity.agents.get(adapter.activity.selectedPosition)).id;
                adapter.activity.onEntrustButton.setEnabled(true);
            }
        }
    }
}
