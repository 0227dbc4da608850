package com.c35.mtd.oa.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * One request to the OA server: the path under the server address and its form parameters.
 */
public final class RequestContext {

    public final String path;

    public final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

    public RequestContext(String path) {
        this.path = path;
    }

    public RequestContext add(String name, Object value) {
        params.add(new BasicNameValuePair(name, value == null ? "" : String.valueOf(value)));
        return this;
    }
}
