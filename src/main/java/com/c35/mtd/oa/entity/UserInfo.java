/*
 * Holds the current user's push application settings from a server answer: read copies six string
 * fields, and hasPushConfig tells whether a push setup can be used.
 */
package com.c35.mtd.oa.entity;

import org.json.JSONObject;

/**
 * 当前用户的推送应用配置.
 */
public final class UserInfo extends BaseResult {

    public String appName;

    public String appId;

    public String appTag;

    public String appUrl;

    public String appDesc;

    public String appCode;

    public UserInfo(RequestContext request) {
        super(request);
    }

    @Override
    protected void read(JSONObject json) {
        appName = json.optString("appName");
        appId = json.optString("appId");
        appTag = json.optString("appTag");
        appUrl = json.optString("appUrl");
        appDesc = json.optString("appDesc");
        appCode = json.optString("appCode");
    }

    /**
     * True only when the request succeeded and appUrl is not empty; optString yields "" for a
     * missing key, so an answer without appUrl counts as having no push setup.
     */
    public boolean hasPushConfig() {
        return success && appUrl != null && appUrl.length() > 0;
    }
}
