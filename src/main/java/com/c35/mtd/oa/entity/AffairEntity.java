/*
 * Holds the affair-handling data read from a JSON answer. read() first lets Affair read its own
 * members, then fills the fields here, the list of view fields and the nested tree of opinions.
 * Flag fields hold the strings "1" or "0", and the can* checks test for the exact string "1".
 * Fields with initial values keep them until read() replaces them.
 */
package com.c35.mtd.oa.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事务的办理数据: everything the affair view shows and sends back. type 3 is a new affair made
 * from a flow (taskId is then the flow); level is 1-based; finished is 1 once the flow has ended.
 */
public class AffairEntity extends Affair {

    public long taskId;

    public long processId;

    public long recordId;

    public int type;

    /**
     * Starts at 2, and read() falls back to the same value when the answer has no level.
     */
    public int level = 2;

    public int urgeCount;

    public int finished;

    public int priority;

    public String nodeId;

    /**
     * Kept as the fallback in read(), so it stays "5.00MB" when the answer omits maxFileSize.
     */
    public String maxFileSize = "5.00MB";

    public String number = "";

    public String location = "";

    public String creator;

    public String creatorName;

    public String creatorDept;

    public String urgency;

    public String currentUser;

    public String createTime;

    public String startRemark;

    public String specialRemark = "";

    public String operationType;

    public String operationState;

    public String agreeLabel;

    /**
     * Read by canAgree(); "0" means the agree action is not offered.
     */
    public String agreeFlag = "0";

    public String numberEditable = "0";

    public String specialRemarkFlag = "0";

    public String startRemarkRequired = "0";

    public String allowUpload = "0";

    public String mustUpload = "0";

    public String notAgreeFlag = "0";

    public String diffAgreeFlag = "0";

    public String flag = "0";

    public String limitTime;

    public String duration;

    public String usedTime;

    /**
     * Only read() sets this, and only getActorText() exposes it.
     */
    private String actorText = "";

    public ArrayList<FormItem> viewFields = new ArrayList<FormItem>();

    public ArrayList<LocationEntity> subscriptions = new ArrayList<LocationEntity>();

    public AffairEntity(RequestContext request) {
        super(request);
    }

    /**
     * True only for the exact string "1". "true", "01" and null all give false, since equals on
     * the literal never throws.
     */
    public boolean canAgree() {
        return "1".equals(agreeFlag);
    }

    /**
     * refuseFlag and rollbackFlag come from Affair and use the same "1" rule.
     */
    public boolean canRefuse() {
        return "1".equals(refuseFlag);
    }

    public boolean canRollback() {
        return "1".equals(rollbackFlag);
    }

    /** The actors of the current node, e.g. "李四,王五". */
    public String getActorText() {
        return actorText;
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        // The inherited Affair members are read before the fields of this class.
        super.read(json);
        taskId = json.optLong("taskId");
        processId = json.optLong("processId");
        recordId = json.optLong("recordId");
        type = json.optInt("type");
        level = json.optInt("level", 2);
        urgeCount = json.optInt("urgeCount");
        finished = json.optInt("finished");
        priority = json.optInt("priority");
        nodeId = json.optString("nodeId");
        maxFileSize = json.optString("maxFileSize", maxFileSize);
        // Unlike maxFileSize, a missing number or location becomes the empty string from optString
        // and does not keep the field's initial value.
        number = json.optString("number");
        location = json.optString("location");
        creator = json.optString("creator");
        creatorName = json.optString("creatorName");
        urgency = json.optString("urgency");
        currentUser = json.optString("currentUser");
        createTime = json.optString("createTime");
        startRemark = json.optString("startRemark");
        specialRemark = json.optString("specialRemark");
        operationType = json.optString("operationType");
        operationState = json.optString("operationState");
        agreeLabel = json.optString("agreeLabel");
        agreeFlag = json.optString("agreeFlag", "0");
        numberEditable = json.optString("numberEditable", "0");
        specialRemarkFlag = json.optString("specialRemarkFlag", "0");
        startRemarkRequired = json.optString("startRemarkRequired", "0");
        allowUpload = json.optString("allowUpload", "0");
        mustUpload = json.optString("mustUpload", "0");
        notAgreeFlag = json.optString("notAgreeFlag", "0");
        diffAgreeFlag = json.optString("diffAgreeFlag", "0");
        flag = json.optString("flag", "0");
        limitTime = json.optString("limitTime");
        duration = json.optString("duration");
        usedTime = json.optString("usedTime");
        actorText = json.optString("actorText");
        // A missing viewFields array skips the loop. An element that is not an object makes
        // getJSONObject throw a JSONException, which ends the read. Items are appended, so a fresh
        // object starts with empty lists.
        JSONArray array = json.optJSONArray("viewFields");
        for (int i = 0; array != null && i < array.length(); i++) {
            viewFields.add(FormItem.read(array.getJSONObject(i)));
        }
        array = json.optJSONArray("subscriptions");
        for (int i = 0; array != null && i < array.length(); i++) {
            subscriptions.add(readOpinion(array.getJSONObject(i)));
        }
    }

    /**
     * Builds one opinion and calls itself for each child, so counter-signs nested to any depth in
     * the JSON come back as the same tree. A missing children array leaves the list empty.
     */
    private static LocationEntity readOpinion(JSONObject o) throws JSONException {
        LocationEntity opinion = new LocationEntity();
        opinion.nodeName = o.optString("nodeName");
        opinion.action = o.optString("action");
        opinion.content = o.optString("content");
        opinion.address = o.optString("address");
        opinion.coordinates = o.optString("coordinates");
        opinion.userName = o.optString("userName");
        opinion.date = o.optString("date");
        JSONArray children = o.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            opinion.children.add(readOpinion(children.getJSONObject(i)));
        }
        return opinion;
    }
}
