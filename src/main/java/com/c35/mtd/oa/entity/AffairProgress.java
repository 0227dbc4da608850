package com.c35.mtd.oa.entity;

/**
 * 流转记录: one node of an affair's progress. actorAccount is the actor's login; affairStatus
 * "0" means the affair is still running.
 */
public final class AffairProgress {

    public long id;

    public int sortNo;

    public String nodeName;

    public String actorName;

    public String actorAccount;

    public String startDate;

    public String nodeStartDate;

    public String state;

    public String duration;

    public String durationText;

    public long durationInMillis;

    public String affairId;

    public String affairStatus = "0";

    public String taskInstanceId;

    public String multiActor = "0";

    public String processingCount;

    public String processedCount;

    public String endFlag = "0";
}
