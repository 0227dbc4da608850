/*
 * Reads the entrust candidates from the answer's agents array into Consignee objects and records
 * whether any came back.
 */
package com.c35.mtd.oa.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可选的代理人 (the users the current user may entrust flows to).
 */
public final class AgentInfo extends BaseResult {

    public boolean hasAgents;

    public ArrayList<Consignee> agents = new ArrayList<Consignee>();

    public AgentInfo(RequestContext request) {
        super(request);
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray("agents");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Consignee agent = new Consignee();
            // getLong makes id mandatory: an agent without a numeric id throws and fails the whole
            // read.
            agent.id = o.getLong("id");
            agent.name = o.optString("name");
            agent.department = o.optString("department");
            agents.add(agent);
        }
        // Computed after the loop, so an absent or empty agents array leaves hasAgents false.
        hasAgents = agents.size() > 0;
    }
}
