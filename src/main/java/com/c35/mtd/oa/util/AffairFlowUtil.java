/*
 * Syncs the local affair-flow table with the server and offers a count and queries over it; each
 * method first initializes AffairDatabaseHelper with the context. syncFlows fetches the current
 * comma-separated version list and drops local flows not in it. It then downloads flows in batches
 * and hands the ids of the batches that succeeded, with all downloaded flows, to
 * replaceAffairFlows.
 */
package com.c35.mtd.oa.util;

import android.content.ContentValues;
import android.content.Context;

import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.FlowResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事项 流程工具类
 * 
 */
public final class AffairFlowUtil {
  static String TAG = "AffairFlowUtil";
  static int BATCH_SIZE = 30;
  
  /**
   * 获取跟踪流程记录数
   * @param context
   * @return
   */
	public static Integer getFlowCount(Context context) {
		AffairDatabaseHelper.initialize(context);
		Integer number = AffairDatabaseHelper.countNormalFlows();//取得跟踪流程记录数
		return number;
	}

	
	/**
	 * 根据传入的参数,查询待办事项跟踪流程列表
	 * @param context
	 * @param selections 指定的查询参数
	 * @return
	 */
	public static List queryFlows(Context context, ContentValues selections) {
		AffairDatabaseHelper.initialize(context);
		List list = AffairDatabaseHelper.queryAffairFlows(selections);
		return list;
	}

	
	/**
	 * 从服务端下载指定流程,并保存到本地数据库中
	 * @param context
	 * @param userMemberId 
	 * @return
	 */
	public static boolean syncFlows(Context context, String userMemberId) {
	  List flowList  = new ArrayList();
		
		AffairDatabaseHelper.initialize(context);
		ServerApi serverApi = ServerApi.getInstance(context);
		String processVersion = serverApi.getVersionName(userMemberId);
		// This runs before any download, so flows outside the server list are dropped even if
		// every batch request later fails.
		AffairDatabaseHelper.deleteFlowsNotIn(processVersion, userMemberId);
		FlowResult result = null;
		
		String successfulSyncIds = "";
		String[] versionNames = processVersion.split(",");//被分割的特殊字符
		if(null != versionNames && versionNames.length > 0){
			String batchSyncIds = "";
			for(int i = 0;i < versionNames.length;i++){
				batchSyncIds += versionNames[i] + ",";
				// A batch is sent when i is a nonzero multiple of BATCH_SIZE, so the first batch
				// holds 31 ids. With 70 ids, indices 0–30 go first, then 31–60, and 61–69 go out
				// after the loop.
				if((i!=0)&&(i%BATCH_SIZE == 0)){// 单次流程同步数
					result = serverApi.getProcessList(batchSyncIds, userMemberId);
					// A batch that returns null adds no flows, and its ids are left out of
					// successfulSyncIds, so they are not passed to replaceAffairFlows.
					if(null != result){
						flowList.addAll(result.dataList);
						successfulSyncIds += batchSyncIds;
					}
					batchSyncIds = ""; //清空批次集
				}
			}
			// A trailing comma means ids are left over from the loop and still need a request.
			if(batchSyncIds.endsWith(",")){
				result = serverApi.getProcessList(batchSyncIds, userMemberId);
				if(null != result){
					flowList.addAll(result.dataList);
					successfulSyncIds += batchSyncIds;
				}
			}
		}
		if(null != successfulSyncIds && successfulSyncIds.endsWith(",")){
			// The trailing comma is cut before the id list is handed over.
			AffairDatabaseHelper.replaceAffairFlows(successfulSyncIds.substring(0, successfulSyncIds.length()-1), flowList, userMemberId);
		}

		// The sync time is stored even when batches fail, and the method returns true whenever it
		// does not throw.
		PushConfigStore.getInstance(context).putString("synchronize_flow_time", String.valueOf(System.currentTimeMillis()));
		
		return true;
	}
	
}
