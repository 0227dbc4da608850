/*
 * Maps index i to the value minValue + i.
 */
package com.c35.mtd.oa.adapter;

/**
 * 从 min 到 max 的整数滚轮数据，format 为 String.format 的格式（如 "%02d"），为 null 时不补位
 */
public final class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public String getItem(int index) {
        // Out-of-range indexes give null, as WheelAdapter allows.
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        // Example: min 0, max 59, format "%02d" gives 60 items, and index 5 gives "05".
        int value = minValue + index;
        return format != null ? String.format(format, Integer.valueOf(value)) : Integer.toString(value);
    }

    public int getItemCount() {
        return maxValue - minValue + 1;
    }

    public int getMaxTextLength() {
        // Example: min -15, max 3: 15 has 2 digits, plus 1 for the minus sign, so 3, the width of
        // "-15".
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int length = Integer.toString(max).length();
        if (minValue < 0) {
            length++;
        }
        return length;
    }
}
