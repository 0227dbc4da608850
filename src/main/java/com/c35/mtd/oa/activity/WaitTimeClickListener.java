/*
 * When an affair's wait-time text is clicked, opens the circulation-time view by passing the
 * activity, the wait text formatted when the row was bound, and the item to CirculationTime.start.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.entity.TaskItem;

final class WaitTimeClickListener implements View.OnClickListener {

    /**
     * Adapter.
     */
    final AffairListAdapter2 adapter;
    
    private final String waitTimeText;
    private final TaskItem affair;
    
    /**
     * Listener's constructor.
     * @param paramAdapter Adapter.
     * @param paramWaitTimeText Wait time text.
     * @param paramAffair Affair.
     */
    WaitTimeClickListener(
            final AffairListAdapter2 paramAdapter, 
            final String paramWaitTimeText, 
            final TaskItem paramAffair) {
        this.adapter = paramAdapter;
        this.waitTimeText = paramWaitTimeText;
        this.affair = paramAffair;
    }

    @Override
    public final void onClick(final View paramView) {
        // The text is not recomputed here, so it can be out of date relative to the current time.
        CirculationTime.start(
                this.adapter.activity, this.waitTimeText, this.affair);

    }
}
