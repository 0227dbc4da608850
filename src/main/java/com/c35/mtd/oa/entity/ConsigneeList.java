package com.c35.mtd.oa.entity;

import java.util.ArrayList;

/**
 * The candidates loaded so far for the chosen next node.
 */
public final class ConsigneeList {

    public ArrayList<Consignee> consignees = new ArrayList<Consignee>();

    public String selectType = "";

    /** Appends one page and returns how many it held (a full page means there may be more). */
    public int addPage(NextNodeListResult page) {
        selectType = page.selectType;
        consignees.addAll(page.users);
        return page.users.size();
    }

    /** Replaces the list with every candidate. */
    public void addAll(NextNodeListResult all) {
        consignees.clear();
        addPage(all);
    }
}
