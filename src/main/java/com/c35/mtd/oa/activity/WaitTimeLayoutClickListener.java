/*
 * When an affair row's wait-time layout is clicked, makes the same CirculationTime.start call as
 * WaitTimeClickListener, with the activity, the wait text captured at bind time and the item.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.entity.TaskItem;

final class WaitTimeLayoutClickListener implements View.OnClickListener {
    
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
    WaitTimeLayoutClickListener(
            final AffairListAdapter2 paramAdapter, 
            final String paramWaitTimeText, 
            final TaskItem paramAffair) {
        this.adapter = paramAdapter;
        this.waitTimeText = paramWaitTimeText;
        this.affair = paramAffair;
    }

    @Override
    public final void onClick(final View paramView) {
        // The layout and the text inside it open the same screen, so a tap anywhere on the
        // wait-time area behaves the same.
        CirculationTime.start(
                this.adapter.activity, this.waitTimeText, this.affair);

    }
}
