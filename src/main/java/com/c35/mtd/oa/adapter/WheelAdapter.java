package com.c35.mtd.oa.adapter;

/**
 * 滚轮控件的数据源
 */
public interface WheelAdapter {

    /**
     * @return 第 index 项的文字，越界时为 null
     */
    String getItem(int index);

    int getItemCount();

    /**
     * @return 最长文字的字符数，不大于 0 时由控件自己逐项计算
     */
    int getMaxTextLength();
}
