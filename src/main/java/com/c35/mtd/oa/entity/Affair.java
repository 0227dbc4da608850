/*
 * Holds what the detail screen shows of an affair and what may be done with it. read first fills
 * the inherited task, progress and steps, then reads the affair's ids, memos, node, permission
 * flags, attachments and writable fields. Missing ids fall back on id: affairId and
 * processInstanceId default to it, and taskInstanceId to its text. The can* methods compare their
 * flag with "1", so any other value, missing included, means not allowed.
 */
package com.c35.mtd.oa.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事务: what the detail screen shows of an affair and what may be done with it. Flags are "1"/"0"
 * text; memo1/memo2 are the key field memos ("label：value"); writeFields holds the writable form
 * fields by id.
 */
public class Affair extends AffairDetails {

    public long id;

    public long affairId;

    public int status;

    public int stepStatus;

    public String title;

    /** "1" when the current node has several actors. */
    public String subtitle;

    /**
     * Starts empty rather than null. read replaces it using optString, which also gives "" for a
     * missing key.
     */
    public String memo1 = "";

    public String memo2 = "";

    public String nodeName = "";

    public String stepName;

    public String ownerId;

    public String flowCategory = "";

    public String taskInstanceId;

    public String templateId;

    public long processInstanceId;

    public String timeLimit;

    public String timeLimitUnit;

    /**
     * Flags hold "0" until read and fall back to "0" inside read, so a flag the server leaves out
     * means not allowed.
     */
    public String refuseFlag = "0";

    public String rollbackFlag = "0";

    public String deleteFlag = "0";

    public String entrustFlag = "0";

    public String recallFlag = "0";

    public String haltFlag = "0";

    /**
     * read only appends here; the list is never cleared first.
     */
    public ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    /**
     * Keyed by FormItem.id, so a later field with the same id replaces the earlier one.
     */
    public Map<String, FormItem> writeFields = new HashMap<String, FormItem>();

    public Affair(RequestContext request) {
        super(request);
    }

    public boolean canDelete() {
        return "1".equals(deleteFlag);
    }

    public boolean canEntrust() {
        return "1".equals(entrustFlag);
    }

    public boolean canRecall() {
        return "1".equals(recallFlag);
    }

    public boolean canTerminate() {
        return "1".equals(haltFlag);
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        // Inherited task, progress and steps are parsed first, from the same JSON object.
        super.read(json);
        id = json.optLong("id");
        // For example, {"id":5} with no other ids gives affairId 5, taskInstanceId "5" and
        // processInstanceId 5.
        affairId = json.optLong("affairId", id);
        status = json.optInt("status");
        stepStatus = json.optInt("stepStatus");
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        memo1 = json.optString("memo1");
        memo2 = json.optString("memo2");
        nodeName = json.optString("nodeName");
        stepName = json.optString("stepName");
        ownerId = json.optString("ownerId");
        flowCategory = json.optString("flowCategory");
        taskInstanceId = json.optString("taskInstanceId", String.valueOf(id));
        templateId = json.optString("templateId");
        processInstanceId = json.optLong("processInstanceId", id);
        timeLimit = json.optString("timeLimit");
        timeLimitUnit = json.optString("timeLimitUnit");
        refuseFlag = json.optString("refuseFlag", "0");
        rollbackFlag = json.optString("rollbackFlag", "0");
        deleteFlag = json.optString("deleteFlag", "0");
        entrustFlag = json.optString("entrustFlag", "0");
        recallFlag = json.optString("recallFlag", "0");
        haltFlag = json.optString("haltFlag", "0");
        JSONArray array = json.optJSONArray("attachments");
        for (int i = 0; array != null && i < array.length(); i++) {
            // getJSONObject throws if an element is not an object, and that fails the whole parse.
            attachments.add(Attachment.read(array.getJSONObject(i)));
        }
        array = json.optJSONArray("writeFields");
        for (int i = 0; array != null && i < array.length(); i++) {
            FormItem field = FormItem.read(array.getJSONObject(i));
            // A field is stored under the id that FormItem.read found.
            writeFields.put(field.id, field);
        }
    }
}
