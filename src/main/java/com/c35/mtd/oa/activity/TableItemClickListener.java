/*
 * Shows, as a toast, the value stored under the activity's nameKey in the clicked row's JSON item;
 * nameKey is read at click time, not when the listener is built.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.util.JsonWrapper;
import com.c35.mtd.oa.util.ToastUtil;

/**
 * 点击表格项时提示其内容的事件监听器
 *
 */
final class TableItemClickListener implements View.OnClickListener {

    private TableActivity activity;

    private final JsonWrapper item;

    TableItemClickListener(TableActivity activity, JsonWrapper item) {
        this.activity = activity;
        this.item = item;
    }

    public final void onClick(View v) {
        String value = item.getString(activity.nameKey);

        ToastUtil.showToast(value);
    }
}
