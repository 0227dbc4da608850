/*
 * Row click handler for multi-select rows that flips the row's checkbox through the holder tag,
 * leaving the map update to the checkbox's change listener.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class PickPeopleCheckToggleListener implements View.OnClickListener {
        private PickPeopleAdapter adapter;
        
        PickPeopleCheckToggleListener(PickPeopleAdapter adapter) {
            this.adapter = adapter;
        }

        public void onClick(View view) {
            PickPeopleViewHolder checkBoxViewHolder = (PickPeopleViewHolder)view
                    .getTag();
            checkBoxViewHolder.checkBox
                    .setChecked(!checkBoxViewHolder.checkBox.isChecked());
        }
    }
