/*
 * Parses the affair record that the lists cache: an optional task row, the progress entries
 * numbered from 1 in reply order, and the steps. Affair builds on this by calling super.read
 * before reading its own keys. readTask is static and visible in the package, so the same row
 * layout can be turned into a TaskItem without creating an AffairDetails. Flag-like values stay
 * text and mostly default to "0" when missing.
 */
package com.c35.mtd.oa.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事务详情 as the lists cache it: the affair's row (task), its progress and its steps.
 */
public class AffairDetails extends BaseResult {

    /**
     * Null when the reply has no "task" object.
     */
    public TaskItem task;

    /**
     * Starts empty; read only appends, once for each element of the JSON array.
     */
    public ArrayList<AffairProgress> progress = new ArrayList<AffairProgress>();

    public ArrayList<AffairStep> steps = new ArrayList<AffairStep>();

    public AffairDetails(RequestContext request) {
        super(request);
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        // optJSONObject gives null for a missing key or a non-object value, and either one leaves
        // task null.
        JSONObject row = json.optJSONObject("task");
        if (row != null) {
            task = readTask(row);
        }
        JSONArray array = json.optJSONArray("progress");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AffairProgress p = new AffairProgress();
            p.id = o.optLong("id");
            // Taken from the position in the reply, not from the server: the third entry gets 3.
            p.sortNo = i + 1;
            p.nodeName = o.optString("nodeName");
            // Stays null when the key is absent, unlike the optString fields, which get "".
            p.actorName = o.has("actorName") ? o.getString("actorName") : null;
            p.actorAccount = o.optString("actorAccount");
            p.startDate = o.optString("startDate");
            p.state = o.optString("state");
            p.duration = o.optString("duration");
            p.durationInMillis = o.optLong("durationInMillis");
            p.taskInstanceId = o.optString("taskInstanceId");
            // Counts and flags stay text, with "0" as the default.
            p.multiActor = o.optString("multiActor", "0");
            p.processingCount = o.optString("processingCount", "0");
            p.processedCount = o.optString("processedCount", "0");
            p.affairStatus = o.optString("affairStatus", "0");
            progress.add(p);
        }
        array = json.optJSONArray("steps");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            AffairStep step = new AffairStep();
            // getLong makes stepId required. A step without it throws JSONException, and
            // ServerApi.send then returns null.
            step.stepId = o.getLong("stepId");
            step.stepName = o.optString("stepName");
            step.actor = o.optString("actor");
            steps.add(step);
        }
    }

    /** The affair's list row; the keys are the TaskItem field names. */
    static TaskItem readTask(JSONObject o) throws JSONException {
        TaskItem t = new TaskItem();
        // taskId is required in the same way: without it the whole row fails to parse.
        t.taskId = o.getLong("taskId");
        t.queryKey = o.optString("queryKey");
        t.number = o.optString("number");
        t.creator = o.optString("creator");
        // A missing state becomes 2, not 0.
        t.state = o.optInt("state", 2);
        t.groupName = o.optString("groupName");
        t.nodeId = o.optString("nodeId");
        t.status = o.optInt("status");
        t.extra = o.optString("extra");
        t.subject = o.optString("subject");
        t.key = o.optString("key");
        t.taskType = o.optInt("taskType");
        t.priority = o.optInt("priority");
        t.recallFlag = o.optString("recallFlag", "0");
        t.backFlag = o.optString("backFlag", "0");
        t.refuseFlag = o.optString("refuseFlag", "0");
        t.agreeFlag = o.optString("agreeFlag", "0");
        t.requiredFieldsFlag = o.optString("requiredFieldsFlag", "0");
        // url defaults to "0", like the flags.
        t.url = o.optString("url", "0");
        t.urgency = o.optString("urgency");
        t.subscrType = o.optString("subscrType");
        t.steps = o.optString("steps");
        t.duration = o.optString("duration");
        // The only text default here that is "1"; every other flag in the row defaults to "0".
        t.uploadFlag = o.optString("uploadFlag", "1");
        t.mustUploadAttach = o.optString("mustUploadAttach", "0");
        t.maxFileSize = o.optString("maxFileSize");
        t.parentWorkFlowCtgName = o.optString("parentWorkFlowCtgName");
        t.workFlowCtgName = o.optString("workFlowCtgName");
        t.actorFlag = o.optString("actorFlag", "0");
        t.entrustFlag = o.optString("entrustFlag", "0");
        t.version = o.optString("version");
        t.specialMemo = o.optString("specialMemo");
        t.extraTwo = o.optString("extraTwo");
        t.extraThree = o.optString("extraThree");
        t.endTime = o.optString("endTime");
        t.tagOne = o.optString("tagOne", "0");
        t.notAgreeFlag = o.optString("notAgreeFlag", "0");
        t.diffAgreeFlag = o.optString("diffAgreeFlag", "0");
        t.processId = o.optString("processId");
        t.processInstanceId = o.optString("processInstanceId");
        t.requiredStartRemark = o.optString("requiredStartRemark", "0");
        t.allowSpecialRemark = o.optString("allowSpecialRemark", "0");
        t.updateTime = o.optString("updateTime");
        t.deleteFlag = o.optString("deleteFlag", "0");
        t.haltFlag = o.optString("haltFlag", "0");
        t.remarkOne = o.optString("remarkOne");
        t.countFlag = o.optString("countFlag", "0");
        // dueDate and the other date-like values are kept as text with no parsing.
        t.dueDate = o.optString("dueDate");
        t.extraFour = o.optString("extraFour");
        t.extraFive = o.optString("extraFive");
        return t;
    }
}
