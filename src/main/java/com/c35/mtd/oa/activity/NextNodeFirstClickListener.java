/*
 * Click handler that passes every click straight to the next-node activity's chooseMore method,
 * whatever view was clicked.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class NextNodeFirstClickListener implements View.OnClickListener {
    
        private TransactAffairNextNode node;
        
        NextNodeFirstClickListener(TransactAffairNextNode node) {
            this.node = node;
        }

        public final void onClick(View v) {
            node.chooseMore();
        }
    }
