/*
 * Single-select radio click handler. When the clicked radio button ends up checked, it makes the
 * consignee at the captured position the only selection, refreshes the OK button and redraws the
 * list so that other rows' radios clear. A click on any view other than a RadioButton, or one that
 * leaves the button unchecked, changes nothing.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.RadioButton;

final class PickPeopleRadioClickListener implements View.OnClickListener {
    
        private PickPeopleAdapter adapter;
        
        private final int position;
        
        PickPeopleRadioClickListener(PickPeopleAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        public final void onClick(View view) {
            // 单选时，判断钮被选中
            if (view != null && view instanceof RadioButton
                    && ((RadioButton)view).isChecked()) {
                // 清空原有选项
                this.adapter.node.selectedMap.clear();
                // 写入新的选择项
                this.adapter.node.selectedMap.put(String.valueOf(this.adapter.node.consignees.consignees
                                .get(this.position).id),this.adapter.node.consignees.consignees.get(this.position));
                //刷新“确认”钮的状态
                this.adapter.node.updateOkButton();
                //刷新列表
                this.adapter.node.refreshList();
            }
        }
    }
