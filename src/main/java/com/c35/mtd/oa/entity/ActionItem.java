package com.c35.mtd.oa.entity;

/**
 * An entry of the affair action menu: its text and the action code it runs.
 */
public final class ActionItem {

    public final String label;

    public final int id;

    public ActionItem(String label, int id) {
        this.label = label;
        this.id = id;
    }
}
