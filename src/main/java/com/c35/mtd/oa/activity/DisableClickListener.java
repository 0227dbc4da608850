/*
 * Click handler for a row's disable area that asks the list activity to open its operation dialog
 * in the disable state for one entrust.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class DisableClickListener implements View.OnClickListener {

    final EntrustListAdapter adapter;
    /**
     * Captured when EntrustListAdapter binds the row, so the dialog acts on that row's entrust.
     */
    private final String entrustId;

    DisableClickListener(EntrustListAdapter adapter, String entrustId) {
        this.adapter = adapter;
        this.entrustId = entrustId;
    }

    public final void onClick(View view) {
        adapter.activity.showOperateDialog(AffairEntrustListActivity.STATE_DISABLE, this.entrustId);
    }
}
