package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.TextView;

import com.c35.mtd.oa.util.ToastUtil;

/**
 * 点击只读单元格时提示其完整内容的事件监听器
 *
 */
class TableCellClickListener implements View.OnClickListener {

    private TableActivity activity;

    TableCellClickListener(TableActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // A narrow cell may cut its text off, so the whole text is shown.
        ToastUtil.showToast(((TextView) v).getText().toString());
    }
}
