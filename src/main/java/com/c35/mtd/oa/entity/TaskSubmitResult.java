package com.c35.mtd.oa.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办理/归档提交的返回结果. nodes holds the names of the next nodes to choose from (none when the
 * affair is finished); autoSelectFlags says per node whether its receivers are fixed ("1").
 */
public final class TaskSubmitResult extends BaseResult {

    public ArrayList<String> nodes = new ArrayList<String>();

    public ArrayList<String> autoSelectFlags = new ArrayList<String>();

    public long taskId;

    public int flag;

    public int recallFlag;

    public long nodeCount;

    public TaskSubmitResult(RequestContext request) {
        super(request);
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        taskId = json.optLong("taskId");
        flag = json.optInt("flag");
        recallFlag = json.optInt("recallFlag");
        nodeCount = json.optLong("nodeCount");
        JSONArray array = json.optJSONArray("nodes");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject node = array.getJSONObject(i);
            nodes.add(node.getString("name"));
            autoSelectFlags.add(node.optString("autoSelect", "0"));
        }
    }
}
