package com.c35.mtd.oa.entity;

import java.util.List;

/**
 * 公告详情, as the server answers it and as t_notices stores it. noticeContent is the notice's
 * text and url the address of its page; picCount "1" means the page has pictures and isPicShow
 * "1" that they are shown.
 */
public final class Notice2 {

    public long noticeId;

    public String noticeName;

    public String noticeContent;

    public String url;

    public String noticeType;

    public String creatorName;

    public String createDate;

    public String endDate;

    public String attachFlag;

    public String attachCount;

    public String picCount;

    public int isRead;

    public int isShow;

    public String userId;

    public String isPicShow;

    public int contentType;

    public boolean remind;

    public List<Attachment2> attachments;
}
