/*
 * Parses a JSON task list reply into UpdatableItem pairs of id and update time. With a true
 * "sucess" flag it reads dataCount and newList; for listType "p" it also reads oldList, a list of
 * bare ids. The new items, and the merged set of new and old items, are then sorted by updateTime
 * text. Exceptions call onFailure and are rethrown as ServiceException; the normal path calls no
 * ResultCallback.
 */
package com.c35.mtd.oa.entity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import com.c35.mtd.oa.config.ServiceException;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.JsonWrapper;

public final class TaskListResponse extends BaseResult {

	private final String taskInstanceIdKey = "taskInstanceId";

	public ArrayList newTasks; // 从服务器返回的最新的tasks

	public ArrayList oldTasks; // 服务器返回的旧任务

	public ArrayList allTasks; // 新旧任务合并后的集合

	private String listType = ""; // 列表类型

	public String dataCount = ""; // 列表返回的数据总数

	public TaskListResponse(RequestContext context, String listType) {
		super(context);
		this.listType = listType;
		newTasks = new ArrayList();
		oldTasks = new ArrayList();
		allTasks = new ArrayList();
	}

	@Override
	public void parse(InputStream in) {
		try {
			// Only newTasks is cleared; oldTasks and allTasks keep whatever earlier parses added.
			newTasks.clear();
			String content = CommonUtils.readStreamToString(in);
			JsonWrapper json = new JsonWrapper(content);
			success = false;
			// sucess字样错误，正确应该是success
			if (json.getBoolean("sucess")) {
				success = true;

				if ("p".equals(listType)) {
					JsonWrapper result = json.getJsonObject("result");
					// This local array shadows the field, which is reached as this.oldTasks; old
					// entries get "" as updateTime.
					JSONArray oldTasks = result.getJsonArray("oldList");
					if (oldTasks != null) {
						for (int i = 0; i < oldTasks.length(); i++) {
							UpdatableItem item = new UpdatableItem();
							item.id = oldTasks.getLong(i);
							item.updateTime = "";
							this.oldTasks.add(item);
						}
					}
				}
				dataCount = json.getJsonObject("result").getString("dataCount");
				JSONArray array = json.getJsonObject("result").getJsonArray(
						"newList");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JsonWrapper tempJson = new JsonWrapper(
								(JSONObject) array.opt(i));
						UpdatableItem item = new UpdatableItem();

						// "p" lists key each new item by taskInstanceId, other lists by id; both
						// must be numeric text or Long.parseLong throws.
						if ("p".equals(listType)) {
							item.id = Long.parseLong(tempJson
									.getString(taskInstanceIdKey));
						} else {
							item.id = Long.parseLong(tempJson.getString("id"));
						}
						item.updateTime = tempJson.getString("updateTime");
						newTasks.add(item);
					}
					// allTasks is only filled when newList exists, so old ids alone never reach
					// it. The sort is lexicographic: "" comes before "1", and "10" before "9".
					allTasks.addAll(newTasks);
					allTasks.addAll(oldTasks);
					UpdateTimeComparator comparator = new UpdateTimeComparator(this);
					Collections.sort(newTasks, comparator);
					Collections.sort(allTasks, comparator);
				}
			}

		} catch (Exception e) {
			ResultCallback.onFailure(this);
			e.printStackTrace();
			throw new ServiceException(e.getMessage());
		}
	}
}
