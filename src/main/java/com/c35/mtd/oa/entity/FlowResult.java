/*
 * Turns each element of dataList into a ContentValues row keyed by the t_affair_flow columns,
 * ready to insert. Every row is stamped with the userId given at construction.
 */
package com.c35.mtd.oa.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;

/**
 * 可发起的流程: rows for t_affair_flow (f_id, f_name, f_category, f_sort, f_isnormal, userId).
 */
public final class FlowResult extends BaseResult {

    public ArrayList<ContentValues> dataList = new ArrayList<ContentValues>();

    private final String userId;

    public FlowResult(RequestContext request, String userId) {
        super(request);
        this.userId = userId;
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray("dataList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            ContentValues values = new ContentValues();
            // f_id and f_name are mandatory: getString throws if either is missing, which fails
            // the read. The other columns fall back to the empty string.
            values.put("f_id", o.getString("f_id"));
            values.put("f_name", o.getString("f_name"));
            values.put("f_category", o.optString("f_category"));
            values.put("f_sort", o.optString("f_sort"));
            values.put("f_isnormal", o.optString("f_isnormal"));
            // The same user is written into every row of the answer.
            values.put("userId", userId);
            dataList.add(values);
        }
    }
}
