package com.c35.mtd.oa.entity;

import java.util.ArrayList;

/**
 * 意见 (an opinion or counter-sign row of an affair) with where it was given; children are the
 * counter-signs under it.
 */
public final class LocationEntity {

    public String nodeName;

    public String action;

    public String content;

    public String address;

    public String coordinates;

    public String userName;

    public String date;

    public ArrayList<LocationEntity> children = new ArrayList<LocationEntity>();
}
