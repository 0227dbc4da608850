/*
 * Turns the server's list of entrust settings into FormData objects: read walks the "forms" array
 * and, for each entry, copies its name, code, type and status. It gathers the entry's operations
 * as strings through FieldQueryResult.addAll and its flows as EntrustItems through
 * EntrustFlow.readItems, then appends the form to forms.
 */
package com.c35.mtd.oa.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的委托设置: one FormData per entrust (name = entrust id, code = agent, status = flows,
 * type = state, children = allowed operations, items = its flows).
 */
public final class UserProfile extends BaseResult {

    public ArrayList<FormData> forms = new ArrayList<FormData>();

    public UserProfile(RequestContext request) {
        super(request);
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray("forms");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            FormData form = new FormData();
            // name is read with getString, so an entry without it ends read with a JSONException,
            // and forms keeps only the entries before it; the other keys fall back to empty text.
            form.setName(o.getString("name"));
            form.setCode(o.optString("code"));
            form.setType(o.optString("type"));
            form.setStatus(o.optString("status"));
            ArrayList<String> operations = new ArrayList<String>();
            FieldQueryResult.addAll(operations, o.optJSONArray("operations"));
            form.setChildren(operations);
            ArrayList<EntrustItem> items = new ArrayList<EntrustItem>();
            EntrustFlow.readItems(o.optJSONArray("items"), items);
            form.setItems(items);
            forms.add(form);
        }
    }
}
