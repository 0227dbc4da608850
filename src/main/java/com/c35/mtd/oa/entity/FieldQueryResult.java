/*
 * Fills two string lists from the answer's textValues and optionValues arrays.
 */
package com.c35.mtd.oa.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单字段的最新取值: text for text and date fields, the options for choice fields.
 */
public final class FieldQueryResult extends BaseResult {

    public ArrayList<String> textValues = new ArrayList<String>();

    public ArrayList<String> optionValues = new ArrayList<String>();

    public FieldQueryResult(RequestContext request) {
        super(request);
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        addAll(textValues, json.optJSONArray("textValues"));
        addAll(optionValues, json.optJSONArray("optionValues"));
    }

    /**
     * Also used by FormItem.read. Appends each element in order; a missing array adds nothing and
     * leaves the list unchanged.
     */
    static void addAll(ArrayList<String> list, JSONArray array) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
    }
}
