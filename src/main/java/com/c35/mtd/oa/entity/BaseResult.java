package com.c35.mtd.oa.entity;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.c35.mtd.oa.config.ServiceException;
import com.c35.mtd.oa.util.CommonUtils;

/**
 * 服务器返回结果的基类. The plain JSON answers read "success", "code" and "message" here and
 * hand the rest of the object to read(); the XML and "sucess" parsers override parse().
 */
public class BaseResult {

    public boolean success;

    public int code;

    public String message;

    public boolean needLogin;

    public int errorType;

    /** The request this result answers; ServerApi sends it. */
    public final RequestContext request;

    public BaseResult() {
        this(null);
    }

    public BaseResult(RequestContext request) {
        this.request = request;
    }

    public void parse(InputStream in) {
        try {
            JSONObject json = new JSONObject(CommonUtils.readStreamToString(in));
            success = json.optBoolean("success");
            code = json.optInt("code");
            message = json.optString("message", null);
            read(json);
            ResultCallback.onSuccess(this);
        } catch (Exception e) {
            ResultCallback.onFailure(this);
            throw new ServiceException(e.getMessage());
        }
    }

    /** Reads the members of a JSON answer beyond success, code and message. */
    protected void read(JSONObject json) throws JSONException {
    }

    public void reset() {
        success = false;
        code = 0;
        message = null;
        needLogin = false;
        errorType = 0;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isValid() {
        return success;
    }
}
