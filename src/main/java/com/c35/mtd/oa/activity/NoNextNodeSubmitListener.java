/*
 * Click handler that forwards any click to the no-next-node activity's submit method, whatever
 * view was clicked.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class NoNextNodeSubmitListener implements View.OnClickListener {
    
        private TransactAffairHasNoNextNode node;
        
        NoNextNodeSubmitListener(TransactAffairHasNoNextNode node) {
            this.node = node;
        }

        public final void onClick(View v) {
            node.submit();
        }
}
