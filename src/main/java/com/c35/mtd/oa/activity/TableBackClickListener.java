/*
 * Back-button handler: an editable table shows dialog 1 to confirm leaving, and a read-only table
 * just finishes.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

/**
 * 表单内容被修改，弹出提示对话框的事件监听器类
 *
 */
final class TableBackClickListener implements View.OnClickListener {
    
    private TableActivity activity;

    TableBackClickListener(TableActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.editable) {
            activity.showDialog(1);
        } else {
            activity.finish();
        }
    }
}
