package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.EntrustItem;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.widget.ActionBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建委托：选择要委托的流程（按流程类别分组，可搜索、全选），下一步选择代理人
 */
public class AffairNewEntrustActivity extends BaseActivity {

	/** 每批向服务器查询的流程组数 */
	static int pageSize = 10;
	EntrustListAdapter2 adapter;
	/** 每组一个Map，"G_CB"为该组是否全选 */
	List groupItems = new ArrayList();
	/** 每组一个List，每个子项一个Map，"C_CB"为该流程是否选中 */
	List childItems = new ArrayList();
	TextView countView;
	CheckBox selectAllCheckBox;
	long selectedCount = 0;
	ArrayList<EntrustItem> entrustItems = new ArrayList<EntrustItem>();
	String operatorName;
	/** 选中流程的id，以逗号分隔 */
	String processIds = "";
	EditText searchEdit;
	Button clearButton;
	ExpandableListView expandableList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.affair_new_entrust);
		ActionBarHelper titleBar = new ActionBarHelper(this);
		titleBar.setTitleText(R.string.flow_new_entrust);
		titleBar.setBackToLoginHome();

		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);

		operatorName = OAApp.getUserName(this);
		EntrustClickListener clickListener = new EntrustClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(clickListener);
		findViewById(R.id.nextstep).setOnClickListener(clickListener);
		clearButton = (Button) findViewById(R.id.button_clear);
		clearButton.setOnClickListener(clickListener);
		searchEdit = (EditText) findViewById(R.id.flow_keyword);
		searchEdit.addTextChangedListener(new EntrustSearchWatcher(this));
		countView = (TextView) findViewById(R.id.selected_count);
		selectAllCheckBox = (CheckBox) findViewById(R.id.select_all);
		selectAllCheckBox.setOnClickListener(new EntrustSelectAllListener(this));

		expandableList = (ExpandableListView) findViewById(R.id.allFlowListView);
		adapter = new EntrustListAdapter2(this, this);
		expandableList.setAdapter(adapter);
		expandableList.setOnChildClickListener(new AffairNewEntrustItemClickListener(this));

		new EntrustFlowLoadTask(this).execute();
	}

	/**
	 * 显示全部可委托的流程
	 */
	final void bindItems() {
		fillGroups("");
	}

	/**
	 * 只显示名称含关键字的流程并展开；搜索结果中不能全选
	 */
	final void searchProcesses() {
		fillGroups(searchEdit.getText().toString());
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableList.expandGroup(i);
		}
		selectAllCheckBox.setEnabled(false);
	}

	/**
	 * 已委托过的流程（state不为"0"）单独成组，其余按流程类别分组
	 */
	private void fillGroups(String keyword) {
		List groups = new ArrayList();
		List children = new ArrayList();
		groupItems = new ArrayList();
		childItems = new ArrayList();
		String entrusted = getString(R.string.entrusted_flow);
		for (int i = 0; i < entrustItems.size(); i++) {
			EntrustItem item = entrustItems.get(i);
			if (item.name().indexOf(keyword) < 0) {
				continue;
			}
			String title = "0".equals(item.state()) ? item.flowName() : entrusted;
			int index = groups.indexOf(title);
			if (index < 0) {
				groups.add(title);
				children.add(new ArrayList());
				Map groupMap = new HashMap();
				groupMap.put("G_CB", Boolean.FALSE);
				groupItems.add(groupMap);
				childItems.add(new ArrayList());
				index = groups.size() - 1;
			}
			((List) children.get(index)).add(item);
			Map childMap = new HashMap();
			childMap.put("C_CB", Boolean.FALSE);
			((List) childItems.get(index)).add(childMap);
		}
		adapter.groups = groups;
		adapter.children = children;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 清除所有选择
	 */
	final void refreshSelection() {
		for (int i = 0; i < groupItems.size(); i++) {
			((Map) groupItems.get(i)).put("G_CB", Boolean.FALSE);
			setGroupChildrenChecked(i, false);
		}
		selectedCount = 0;
		countView.setText("(" + selectedCount + ")");
		selectAllCheckBox.setChecked(false);
	}

	final void setGroupChildrenChecked(int groupPosition, boolean checked) {
		List children = (List) childItems.get(groupPosition);
		for (int i = 0; i < children.size(); i++) {
			((Map) children.get(i)).put("C_CB", Boolean.valueOf(checked));
		}
	}

	/**
	 * 把选中流程的id以逗号连接，存入processIds；没有选中时为""
	 */
	final void getString10Process() {
		String ids = "";
		for (int i = 0; i < childItems.size(); i++) {
			List children = (List) childItems.get(i);
			for (int j = 0; j < children.size(); j++) {
				String id = adapter.getChildEntity(i, j).taskId();
				if (((Boolean) ((Map) children.get(j)).get("C_CB")).booleanValue()
						&& ("," + ids + ",").indexOf("," + id + ",") < 0) {
					ids = ids.equals("") ? id : ids + "," + id;
				}
			}
		}
		processIds = ids;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 5) {
			return createProgressDialog(getString(R.string.getting_entrust_flow), false);
		}
		return null;
	}

	/**
	 * 选择代理人页返回：取消(RESULT_OK)或委托成功(2)时结束本页，上一步(RESULT_CANCELED)时留在本页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && (resultCode == RESULT_OK || resultCode == 2)) {
			finish();
		}
	}
}
