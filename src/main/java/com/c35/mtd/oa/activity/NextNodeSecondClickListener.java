/*
 * Click handler that calls the next-node activity's exit method for any view it is attached to.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class NextNodeSecondClickListener implements View.OnClickListener {
    
        private TransactAffairNextNode node;
        
        NextNodeSecondClickListener(TransactAffairNextNode node) {
            this.node = node;
        }

        public final void onClick(View v) {
            node.exit();
        }
    }
