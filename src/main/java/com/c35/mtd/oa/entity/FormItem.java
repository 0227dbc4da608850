package com.c35.mtd.oa.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单字段. id names the field (draft key, formula variable, view key); name is its label; values
 * holds its current value(s) and options the choices of a radio, select or checkbox field. A table
 * field ("table") keeps its columns as JSON in items.
 */
public final class FormItem implements Serializable {

    public String id;

    public String name;

    public String type;

    public String unit;

    public String formula;

    public String dateFormat;

    public boolean required;

    public boolean writable;

    public boolean editable;

    public boolean password;

    public boolean refreshable;

    public boolean canAdd;

    public boolean canRemove;

    public boolean computed;

    public ArrayList values = new ArrayList();

    public ArrayList options = new ArrayList();

    private String items = "[]";

    public JSONArray getItems() {
        try {
            return new JSONArray(items);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void setItems(JSONArray items) {
        this.items = items.toString();
    }

    /** The values as shown in one line: several values are joined with "，". */
    public ArrayList getDisplayValues() {
        if (values.size() <= 1) {
            return values;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.size(); i++) {
            sb.append(i == 0 ? "" : "，").append(values.get(i));
        }
        ArrayList display = new ArrayList();
        display.add(sb.toString());
        return display;
    }

    public boolean isChecked(String option) {
        return values.contains(option);
    }

    static FormItem read(JSONObject o) throws JSONException {
        FormItem item = new FormItem();
        item.id = o.getString("id");
        item.name = o.optString("name");
        item.type = o.optString("type");
        item.unit = o.optString("unit");
        item.formula = o.optString("formula");
        item.dateFormat = o.optString("dateFormat", "yyyy-MM-dd");
        item.required = o.optBoolean("required");
        item.writable = o.optBoolean("writable");
        item.editable = o.optBoolean("editable", item.writable);
        item.password = o.optBoolean("password");
        item.refreshable = o.optBoolean("refreshable");
        item.canAdd = o.optBoolean("canAdd");
        item.canRemove = o.optBoolean("canRemove");
        FieldQueryResult.addAll(item.values, o.optJSONArray("values"));
        FieldQueryResult.addAll(item.options, o.optJSONArray("options"));
        if (o.has("items")) {
            item.items = o.getJSONArray("items").toString();
        }
        return item;
    }
}
