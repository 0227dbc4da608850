/*
 * Holds the attachments an upload answer lists: read walks the "attachments" array of the parsed
 * JSON and turns each object into an Attachment, so the list stays empty when the array is absent.
 */
package com.c35.mtd.oa.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附件上传的返回结果: the attachments the server stored.
 */
public final class UploadResult extends BaseResult {

    public ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    public UploadResult() {
        super();
    }

    @Override
    protected void read(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray("attachments");
        for (int i = 0; array != null && i < array.length(); i++) {
            attachments.add(Attachment.read(array.getJSONObject(i)));
        }
    }
}
