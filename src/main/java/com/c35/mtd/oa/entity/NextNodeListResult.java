/*
 * Reads the selection mode and the candidate users of the next node. ConsigneeList.addPage copies
 * both into its list and uses users.size() as the page count.
 */
package com.c35.mtd.oa.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下一节点的候选办理人 (one page, or all pages). selectType: "0" all mandatory, "1" several, "2"
 * one.
 */
public class NextNodeListResult extends BaseResult {

    public ArrayList<Consignee> users = new ArrayList<Consignee>();

    public String selectType = "";

    public NextNodeListResult(RequestContext request) {
        super(request);
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        selectType = json.optString("selectType");
        JSONArray array = json.optJSONArray("users");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Consignee user = new Consignee();
            // getLong makes id mandatory: a user without an id throws and fails the whole read.
            user.id = o.getLong("id");
            user.name = o.optString("name");
            user.department = o.optString("department");
            users.add(user);
        }
    }
}
