/*
 * Opens the detail screen for one affair row whose canDelete is false. It calls prepareDetail and
 * then launches AffairDetailActivity with the same arguments as AffairDetailClickListener.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.entity.TaskItem;

final class AffairDetailFallbackListener implements View.OnClickListener {
    
    /**
     * Adapter.
     */
    final AffairListAdapter2 adapter;
    
    private final TaskItem affair;
    
    /**
     * Constructor of Listener.
     * @param paramAdapter Adapter.
     * @param paramAffair Affair.
     */
    AffairDetailFallbackListener(
            final AffairListAdapter2 paramAdapter, 
            final TaskItem paramAffair) {
        this.adapter = paramAdapter;
        this.affair = paramAffair;
    }

    @Override
    public final void onClick(final View paramView) {
        // prepareDetail runs before the launch, so the activity's own setup is complete before the
        // detail screen starts.
        this.adapter.activity.prepareDetail();
        AffairDetailActivity.launchAffairDetail(this.adapter.activity, this.affair.taskId, 0,
                        this.adapter.activity.pendingType, false, this.affair.extraFour, this.affair.extraFive);

    }
}
