/*
 * Wraps a JSONObject so that lookups never throw. Each getter catches any failure, including a
 * missing key, a wrong type or a null wrapped object, and returns a fallback. Strings fall back to
 * "", numbers to 0 and booleans to false; nested objects and arrays fall back to null.
 */
package com.c35.mtd.oa.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json包装
 */
public final class JsonWrapper {

    private JSONObject json;

    /**
     * Only this constructor throws, when the text is not a JSON object.
     */
    public JsonWrapper(String jsonStr) throws JSONException {
        json = new JSONObject(jsonStr);
    }

    public JsonWrapper(JSONObject json) {
        this.json = json;
    }

    public JsonWrapper getJsonObject(String jsonStr) {
        JsonWrapper wrapper;
        try {
            wrapper = new JsonWrapper(json.getJSONObject(jsonStr));
        } catch (Exception e) {
            wrapper = null;
        }

        return wrapper;
    }

    /**
     * The default is also used when the stored value is present but blank, so "  " gives
     * defaultValue.
     */
    public String getStringOrDefault(String key, String defaultValue) {
        try {
            if (!CommonUtils.isBlank(json.getString(key))) {
                defaultValue = json.getString(key);
            }
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public String getString(String key) {
        String result = "";
        try {
            return json.getString(key);
        } catch (Exception e) {

        }
        return result;
    }

    public long getLong(String key) {
        long result = 0;
        try {
            return json.getLong(key);
        } catch (Exception e) {

        }
        return result;
    }

    public int getInt(String key) {
        int result = 0;
        try {
            return json.getInt(key);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Behaves exactly like getInt.
     */
    public int getIntSafe(String key) {
        int result = 0;
        try {
            return json.getInt(key);
        } catch (Exception e) {

        }
        return result;
    }

    public JSONArray getJsonArray(String key) {
        JSONArray jsonArray;
        try {
            jsonArray = json.getJSONArray(key);
        } catch (Exception e) {
            jsonArray = null;
        }
        return jsonArray;
    }

    public boolean getBoolean(String key) {
        try {
            return json.getBoolean(key);
        } catch (Exception e) {

        }
        return false;
    }
}
