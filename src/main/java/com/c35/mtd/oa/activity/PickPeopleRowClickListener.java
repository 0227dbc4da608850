/*
 * Single-select row click handler that reads the holder from the tapped row's tag. If that row's
 * radio button is not yet checked, it replaces the whole selection with the consignee at the
 * captured position, refreshes the OK button and the list, and then checks the radio.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class PickPeopleRowClickListener implements View.OnClickListener {
    
        private PickPeopleAdapter adapter;
        
        private final int position;
        
        PickPeopleRowClickListener(PickPeopleAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        public final void onClick(View view) {
            PickPeopleViewHolder checkBoxViewHolder = (PickPeopleViewHolder)view
                    .getTag();
            // 单选选择
            if (!checkBoxViewHolder.radioButton.isChecked()) {
                // 清空原有选项
                this.adapter.node.selectedMap.clear();
                // 写入新的选择项
                this.adapter.node.selectedMap.put(String.valueOf(this.adapter.node.consignees.consignees
                                .get(this.position).id),this.adapter.node.consignees.consignees.get(this.position));
                //刷新“确认”钮的状态
                this.adapter.node.updateOkButton();
                //刷新列表
                this.adapter.node.refreshList();
                // Checking it here makes the tapped row show the selection at once; a tap on a row
                // that is already checked skips all of this.
                checkBoxViewHolder.radioButton.setChecked(true);
            }
        }
    }
