/*
 * Keeps selectedMap in step with one multi-select row's checkbox. Checking puts the consignee at
 * the captured position, keyed by its id string; unchecking removes that key. Either way, the OK
 * button state is refreshed.
 */
package com.c35.mtd.oa.activity;

import android.widget.CompoundButton;

final class PickPeopleCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    
        private PickPeopleAdapter adapter;
       
        private final int position;

        PickPeopleCheckChangeListener(PickPeopleAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        public final void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {

            if (isChecked) {
                // position indexes consignees.consignees directly, so it must still be in range
                // for the current list.
                this.adapter.node.selectedMap.put(String.valueOf(this.adapter.node.consignees.consignees.get(
                        this.position).id),this.adapter.node.consignees.consignees.get(this.position));
            } else {
                this.adapter.node.selectedMap.remove(String.valueOf(this.adapter.node.consignees.consignees
                                .get(this.position).id));
            }
            // 刷新“确认”钮的状态
            this.adapter.node.updateOkButton();
        }
    }
