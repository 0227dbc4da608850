package com.c35.mtd.oa.entity;

/**
 * The label part of a key field memo ("label：value").
 */
public final class LabelHolder {

    public String label;
}
