/*
 * Forwards each spinner selection to the next-node activity by index, so the chosen position
 * selects the matching node. Clearing the selection does nothing.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 下一节点选择监听器
 *
 */
final class NextNodeItemSelectedListener implements
AdapterView.OnItemSelectedListener {
        
        private TransactAffairNextNode node;
        
        NextNodeItemSelectedListener(TransactAffairNextNode node) {
            this.node = node;
        }

        public final void onItemSelected(AdapterView adapter, View view,
                int position, long id) {
            node.selectNode(position);
        }

        public final void onNothingSelected(AdapterView arg0) {
        }
    }
