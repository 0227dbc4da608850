/*
 * Click handler for a row's enable area that asks the list activity to open its operation dialog
 * in the enable state for one entrust.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class EnableClickListener implements View.OnClickListener {

    final EntrustListAdapter adapter;
    /**
     * Captured when EntrustListAdapter binds the row, so the dialog acts on that row's entrust.
     */
    private final String entrustId;

    EnableClickListener(EntrustListAdapter adapter, String entrustId) {
        this.adapter = adapter;
        this.entrustId = entrustId;
    }

    public final void onClick(View view) {
        adapter.activity.showOperateDialog(AffairEntrustListActivity.STATE_ENABLE, this.entrustId);
    }
}
