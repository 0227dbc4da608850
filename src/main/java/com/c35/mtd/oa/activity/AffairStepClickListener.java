/*
 * Click handler that AffairListAdapter binds to a row's step text; it opens ProgressView for that
 * row's task.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.entity.TaskItem;

final class AffairStepClickListener implements View.OnClickListener {
    final AffairListAdapter adapter;
    private final TaskItem item;

    AffairStepClickListener(AffairListAdapter adapter, TaskItem task) {
        this.adapter = adapter;
        item = task;
    }

    public final void onClick(View v) {
        ProgressView.launch(adapter.activity, item);
    }
}
