package com.c35.mtd.oa.entity;

/**
 * 绩效数据 (see MyEfficiencyResponse for where each value comes from).
 */
public final class EfficiencyData {

    public int operateFlag;

    public int monthAverage;

    public int dayAverageIsRaise;

    public String deptRanking;

    public int deptRankingIsRaise;

    public String ranking;

    public int rankingIsRaise;

    public String monthArchiveNum;

    public int efficiencyGrade;

    public String efficiencyGradeTitle;
}
