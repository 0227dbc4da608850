/*
 * Fetches the user's efficiency figures. getCompanyInfo posts the user name to the server's
 * oa/efficiency endpoint through HttpPostHelper and parses the answer body into a
 * MyEfficiencyResponse. Each getConfigHelper call makes a new helper bound to the given context.
 */
package com.c35.mtd.oa.service;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import android.content.Context;

import com.c35.mtd.oa.config.HttpPostHelper;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.MyEfficiencyResponse;
import com.c35.mtd.oa.entity.RequestContext;

/**
 * 绩效分析数据 from the OA server.
 */
public final class ConfigHelper {

    private final Context context;

    private ConfigHelper(Context context) {
        this.context = context;
    }

    public static ConfigHelper getConfigHelper(Context context) {
        return new ConfigHelper(context);
    }

    /** The user's efficiency figures for this month; null without an answer. */
    public MyEfficiencyResponse getCompanyInfo(String userName) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userName", userName));
        String body = HttpPostHelper.post(ServerApi.getServerUrl(context) + "oa/efficiency", params);
        if (body == null) {
            return null;
        }
        MyEfficiencyResponse response = new MyEfficiencyResponse(new RequestContext("oa/efficiency"));
        try {
            // The body is turned back into UTF-8 bytes because parse reads a stream; Java always
            // supports UTF-8, so the catch exists only to meet the checked exception.
            response.parse(new ByteArrayInputStream(body.getBytes("UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
        return response;
    }
}
