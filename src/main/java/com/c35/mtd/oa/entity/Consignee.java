package com.c35.mtd.oa.entity;

/**
 * 办理人: a user that can receive the next step or an entrust.
 */
public final class Consignee {

    public long id;

    public String name;

    public String department;
}
