/*
 * Loads entrust flows off the UI thread. It gets the user's department ids as one comma-separated
 * string and requests flows for them in batches, appending each result to the activity's
 * entrustItems. It then puts copies of items whose state is not "0" at the front, while resetting
 * the originals to "0". Dialog 5 is shown before the work and removed after it. On success the
 * activity binds the items; otherwise a toast says either that there is no data or that the
 * request failed.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.EntrustFlow;
import com.c35.mtd.oa.entity.EntrustItem;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//从服务器端得到流程列表信息
final class EntrustFlowLoadTask extends AsyncTask<Object, Integer, Boolean> {

	final AffairNewEntrustActivity activity;

	EntrustFlowLoadTask(AffairNewEntrustActivity affairnewentrustactivity)
	{
		super();
		activity = affairnewentrustactivity;
	}
	
	
	
	/**
	 * Holds the most recent batch result.
	 */
	EntrustFlow flow = null;
	/**
	 * Set false only when the department string is empty, which lets onPostExecute choose between
	 * the two failure messages.
	 */
	boolean hasData = true;

	@Override
	protected void onPreExecute() {
		activity.showDialog(5);
	}

	//获得流程数据信息
	@Override
	protected Boolean doInBackground(Object... params) {

		//获取用户名
		String userName = OAApp.getUserName(activity);
		//获取服务器API
		ServerApi serverApi = ServerApi.getInstance(activity);

		String groupIdAundName = serverApi.getDeptName(userName);

		// Splitting an empty string yields one empty element, so the length check on the joined
		// string is what catches the no-department case.
		String[] temp = groupIdAundName.split(",");

		if(temp!=null &&temp.length>0 && groupIdAundName.length()>0)
		{


			//存放已流转条目的副本
			List<EntrustItem> tmpList = new ArrayList<EntrustItem>();

			//组成每组中的流程数组
			String tmpStr="";
			//记录获取流程的情况  true成功;false失败
			boolean isSuccess = false;

			for(int i = 0;i<temp.length;i++){
				tmpStr = tmpStr + temp[i] + ",";
				//pageSize 为AffairNewEntrustActivity的静态变量
				if(i!=0&&i%AffairNewEntrustActivity.pageSize==0 ){
					flow = serverApi.getProcessExtra(tmpStr, userName);
					if(null!=flow){
						// The overall result is the hasMore flag of the last batch that came back
						// non-null; a null batch leaves it unchanged.
						isSuccess = flow.hasMore;
						activity.entrustItems.addAll(flow.items);
					}
					tmpStr = "";
				}
			}

			//处理最后一组
			if(tmpStr.endsWith(",")){
				flow = serverApi.getProcessExtra(tmpStr, userName);
				if(null!=flow){
					isSuccess = flow.hasMore;
					activity.entrustItems.addAll(flow.items);
				}
			}


			//将之前已流转的条目放入临时的数组中
			for(int i = 0;i<activity.entrustItems.size();i++){
				// The copy takes the state before the original is reset to "0", and it takes the
				// activity's operatorName as operator.
				if(!activity.entrustItems.get(i).state().equals("0"))
				{	
					EntrustItem entrust = new EntrustItem();
					entrust.taskId(activity.entrustItems.get(i).taskId());
					entrust.flowName(activity.entrustItems.get(i).flowName());
					entrust.comment(activity.entrustItems.get(i).comment());
					entrust.state(activity.entrustItems.get(i).state());
					activity.entrustItems.get(i).state("0");
					entrust.name(activity.entrustItems.get(i).name());
					entrust.operator(activity.operatorName);
					tmpList.add(entrust);
				}
			}
			
			//将这些条目加回entrustItems的开头
			activity.entrustItems.addAll(0,tmpList);
			 return isSuccess;
		}
		
		
		
		//如果temp[] 没有数据
		hasData = false;	
		return false;
		
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			activity.bindItems();
		} else {
			if (hasData==false) {
				ToastUtil.showToast(R.string.no_entrust_flow);
			} else {
				ToastUtil.showToast(R.string.get_entrust_flow_failed);
			}
		}
		
		// Runs on both paths and pairs with showDialog(5) in onPreExecute.
		activity.removeDialog(5);
	}

}
