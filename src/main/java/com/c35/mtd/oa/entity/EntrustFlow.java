/*
 * Reads one batch of entrustable flows. read() takes the hasMore flag and hands the items array to
 * readItems, which turns each element into an EntrustItem.
 */
package com.c35.mtd.oa.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可委托流程的一批. hasMore tells whether the batch came back (the caller counts it as loaded).
 */
public final class EntrustFlow extends BaseResult {

    public boolean hasMore;

    public ArrayList<EntrustItem> items = new ArrayList<EntrustItem>();

    public EntrustFlow(RequestContext request) {
        super(request);
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        hasMore = json.optBoolean("hasMore");
        readItems(json.optJSONArray("items"), items);
    }

    /**
     * Static and package-visible, so other parsers can fill their own lists with it. It appends
     * and never clears, and a missing array adds nothing.
     */
    static void readItems(JSONArray array, ArrayList<EntrustItem> items) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            EntrustItem item = new EntrustItem();
            item.taskId(o.optString("taskId"));
            item.flowName(o.optString("flowName"));
            item.name(o.optString("name"));
            item.comment(o.optString("comment"));
            // A missing state becomes "0", while the other fields fall back to the empty string.
            item.state(o.optString("state", "0"));
            items.add(item);
        }
    }
}
