package com.c35.mtd.oa.entity;

/**
 * 公告附件 as the notice detail answer gives it, before it is stored.
 */
public final class Attachment2 {

    public String attachId;

    public String alias;

    public String attachName;

    public String attachType;

    public String attachSize;

    public String attachUrl;

    public String updateDate;
}
