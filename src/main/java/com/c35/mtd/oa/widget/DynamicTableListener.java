/*
 * Callbacks that the row add and clear buttons forward their clicks to.
 */
package com.c35.mtd.oa.widget;

public interface DynamicTableListener {
    public void onAdd();

    public void onClear();
}
