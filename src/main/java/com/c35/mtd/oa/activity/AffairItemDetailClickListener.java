/*
 * Click handler that AffairListAdapter binds to each row's name view. It dismisses the activity's
 * popup and opens the detail screen for that row's task, with the same arguments the row click in
 * AffairItemClickListener uses.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.entity.TaskItem;

final class AffairItemDetailClickListener implements View.OnClickListener {
    final AffairListAdapter adapter;
    private final TaskItem item;

    AffairItemDetailClickListener(AffairListAdapter adapter, TaskItem task) {
        this.adapter = adapter;
        item = task;
    }

    public final void onClick(View v) {
        adapter.activity.dismissPopup();
        AffairDetailActivity.launchAffairDetail(adapter.activity, item.taskId, 1, adapter.activity.accountKey, false, item.extraFour,
                item.extraFive);
    }
}
