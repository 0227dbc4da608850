/*
 * Reads the efficiency JSON reply. When the "sucess" boolean is true it builds an EfficiencyData
 * from the result object, pulling each field by the key constants below. It calls no
 * ResultCallback and throws nothing itself. A JSONException is logged under "MyEfficiencyReturn"
 * and sets success to false.
 */
package com.c35.mtd.oa.entity;

import java.io.InputStream;

import org.json.JSONException;

import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.CrashLogger;
import com.c35.mtd.oa.util.JsonWrapper;

/**
 * 
 * @desc: 绩效分析
 */
public final class MyEfficiencyResponse extends BaseResult {
    
    public EfficiencyData efficiency;

    public MyEfficiencyResponse(RequestContext requestContext) {
        super(requestContext);
    }
    
    private final String operateFlagKey = "operateFlag";

	private final String monthAverageKey = "monthAverage";

	private final String dayAverageIsRaiseKey = "dayAverageIsRaise";

	private final String deptRankingKey = "deptRanking";

	private final String deptRankingIsRaiseKey = "deptRankingIsRaise";

	private final String rankingKey = "ranking";

	private final String rankingIsRaiseKey = "rankingIsRaise";

	private final String monthArchiveNumKey = "monthArchiveNum";

	private final String efficiencyGradeKey = "efficiencyGrade";

	private final String efficiencyGradeTitleKey = "efficiencyGradeTitle";

    @Override
    public void parse(InputStream in) {

        // This runs outside the try, so anything the read throws reaches the caller unhandled.
        String resultString = CommonUtils.readStreamToString(in);
        JsonWrapper result;
		try {
			result = new JsonWrapper(resultString);
			success = result.getBoolean("sucess");
			if (success) {
				// efficiency is assigned before its fields, so a JSONException partway through
				// leaves a partly filled object while success ends false.
				efficiency = new EfficiencyData();
				// Only monthAverage is read through getIntSafe; the other numeric fields use
				// getInt.
				JsonWrapper resultEfficiency = result.getJsonObject("result");
				// 操作权限
				efficiency.operateFlag = resultEfficiency
						.getInt(operateFlagKey);
				// 当月平均办文
				efficiency.monthAverage = resultEfficiency
						.getIntSafe(monthAverageKey);
				// 月平均环比
				efficiency.dayAverageIsRaise = resultEfficiency
						.getInt(dayAverageIsRaiseKey);
				// 部门排名
				efficiency.deptRanking = resultEfficiency
						.getString(deptRankingKey);
				// 部门排名环比
				efficiency.deptRankingIsRaise = resultEfficiency
						.getInt(deptRankingIsRaiseKey);
				// 总排名
				efficiency.ranking = resultEfficiency.getString(rankingKey);
				// 总排名环比
				efficiency.rankingIsRaise = resultEfficiency
						.getInt(rankingIsRaiseKey);
				// 当月已办数量
				efficiency.monthArchiveNum = resultEfficiency
						.getString(monthArchiveNumKey);
				// 能效等级
				efficiency.efficiencyGrade = resultEfficiency
						.getInt(efficiencyGradeKey);
				// 能效标题
				efficiency.efficiencyGradeTitle = resultEfficiency
						.getString(efficiencyGradeTitleKey);
			}
		} catch (JSONException e) {
			CrashLogger.logException("MyEfficiencyReturn", e);
			success = false;
		}

    }

}
