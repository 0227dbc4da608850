/*
 * Recomputes a table row on every change to one cell. The InputItem array at the row's position is
 * passed with the target column to applyFormulas, and then that column's total is updated.
 */
package com.c35.mtd.oa.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.c35.mtd.oa.widget.InputItem;

import java.util.List;

/**
 * 文本字段内容变化监听器
 *
 */
final class TableTextWatcher implements TextWatcher {

    private TableActivity activity;

    private final List data;

    private final int position;

    private final int target;

    TableTextWatcher(TableActivity activity, List data, int position,
            int target) {
        this.activity = activity;
        this.data = data;
        this.position = position;
        this.target = target;
    }

    public final void afterTextChanged(Editable s) {}

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {

        // data must hold an InputItem[] at position; the changed text s is not read, and
        // applyFormulas receives the row array instead.
        InputItem[] array = (InputItem[]) data.get(position);

        TableActivity.applyFormulas(activity, array, position, target);

        // The total runs after the formulas, so it sees any cells they changed.
        TableActivity.updateColumnTotal(activity, target);
    }
}
