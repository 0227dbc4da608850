/*
 * Carries the conditions of one affair search as plain public fields, and is Serializable.
 */
package com.c35.mtd.oa.entity;

import java.io.Serializable;

/**
 * 事务搜索条件. startDate/endDate are yyyyMMdd; searchField is all/number/name/remark/creatorName;
 * status is -1 (any) or 0-3.
 */
public final class AffairFilter implements Serializable {

    public String keyword;

    public String category;

    public String searchField;

    public String startDate;

    public String endDate;

    public String startTimeText;

    public String endTimeText;

    /**
     * Defaults to -1, which stands for any status, so a new filter does not narrow the search by
     * status.
     */
    public int status = -1;

    public int elementPosition;

    public int year;

    public int month;

    public int day;

    public int startYear;
}
