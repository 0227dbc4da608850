/*
 * Reads the computed value of a formula field; a missing value becomes the empty string.
 */
package com.c35.mtd.oa.entity;

import org.json.JSONObject;

/**
 * 公式字段的计算结果.
 */
public final class FeedbackResult extends BaseResult {

    public String value;

    public FeedbackResult(RequestContext request) {
        super(request);
    }

    @Override
    protected void read(JSONObject json) {
        value = json.optString("value");
    }
}
