package com.c35.mtd.oa.entity;

/**
 * A startable flow as stored in t_affair_flow.
 */
public final class AffairFlowInfo {

    public long id;

    public String name;

    public String category;

    public long sort;

    public boolean isNormal;

    public static boolean getIsNormal(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
