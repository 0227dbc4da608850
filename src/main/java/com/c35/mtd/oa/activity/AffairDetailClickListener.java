/*
 * Opens the detail screen for one affair row. It first calls the activity's prepareDetail, then
 * launches AffairDetailActivity with the task id, the activity's pendingType and the affair's
 * extraFour and extraFive values.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.entity.TaskItem;

final class AffairDetailClickListener implements View.OnClickListener {

    /**
     * Adapter.
     */
    final AffairListAdapter2 adapter;
    
    private final TaskItem affair;
    
    /**
     * Listener's constructor.
     * @param paramAdapter Adapter.
     * @param paramAffair Affair.
     */
    AffairDetailClickListener(
            final AffairListAdapter2 paramAdapter, 
            final TaskItem paramAffair) {
        this.adapter = paramAdapter;
        this.affair = paramAffair;
    }

    @Override
    public final void onClick(final View paramView) {
        // The adapter binds this listener when the affair's canDelete is true. The launch passes
        // the literal 0 and false alongside the affair's fields.
        this.adapter.activity.prepareDetail();
        AffairDetailActivity.launchAffairDetail(this.adapter.activity, this.affair.taskId, 0, 
                    this.adapter.activity.pendingType, false, this.affair.extraFour, this.affair.extraFive);

    }
}
