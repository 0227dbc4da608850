/*
 * Adds nothing to its parent: summary cells also show their full text in a toast.
 */
package com.c35.mtd.oa.activity;

/**
 * 点击合计单元格时提示其完整内容的事件监听器
 *
 */
final class TableSummaryClickListener extends TableCellClickListener {

    TableSummaryClickListener(TableActivity activity) {
        super(activity);
    }
}
