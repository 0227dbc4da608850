/*
 * Click handler that forwards any click to the no-next-node activity's cancel method.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class NoNextNodeCancelListener implements View.OnClickListener {
    
    private TransactAffairHasNoNextNode node;
    
    NoNextNodeCancelListener(TransactAffairHasNoNextNode node) {
        this.node = node;
    }

    public final void onClick(View v) {
        node.cancel();
    }
}
