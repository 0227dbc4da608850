package com.c35.mtd.oa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AffairFlowInfo;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.AffairFlowUtil;
import com.c35.mtd.oa.util.PushConfigStore;
import com.c35.mtd.oa.widget.ActionBarHelper;
import com.c35.mtd.oa.widget.ActionBarMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起事宜：选择流程（全部流程按类别分组，常用流程为平铺列表），点击流程发起新事宜
 */
public class AffairFlowActivity extends BaseActivity {

	Handler handler = new AffairFlowHandler(this);
	EditText keywordEdit;
	Button clearButton;
	TextView allFlowTab;
	TextView normalFlowTab;
	ExpandableListView allFlowListView;
	ListView normalFlowListView;
	AffairFlowExpandableAdapter expandableAdapter;
	AffairFlowListAdapter listAdapter;
	/** 同步按钮，同步时显示进度圈 */
	ActionBarMenuItem progressPanel;
	/** 当前是否为常用流程页 */
	boolean normalSelected = false;
	private AffairFlowFreshReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.affair_flow);
		ActionBarHelper titleBar = new ActionBarHelper(this);
		titleBar.setTitleText(R.string.affair_flow_title);
		titleBar.setBackToLoginHome();
		progressPanel = new ActionBarMenuItem(this, R.drawable.menu_refresh);
		progressPanel.setOnClickListener(new AffairFlowRefreshListener(this));
		titleBar.addMenuItem(progressPanel);

		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);

		AffairFlowClickListener clickListener = new AffairFlowClickListener(this);
		allFlowTab = (TextView) findViewById(R.id.allFlowTab);
		normalFlowTab = (TextView) findViewById(R.id.normalFlowTab);
		clearButton = (Button) findViewById(R.id.button_clear);
		allFlowTab.setOnClickListener(clickListener);
		normalFlowTab.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		keywordEdit = (EditText) findViewById(R.id.flow_keyword);
		keywordEdit.addTextChangedListener(new AffairFlowSearchWatcher(this));

		allFlowListView = (ExpandableListView) findViewById(R.id.allFlowListView);
		normalFlowListView = (ListView) findViewById(R.id.normalFlowListView);
		expandableAdapter = new AffairFlowExpandableAdapter(this, this);
		listAdapter = new AffairFlowListAdapter(this, this);
		allFlowListView.setAdapter(expandableAdapter);
		normalFlowListView.setAdapter(listAdapter);

		receiver = new AffairFlowFreshReceiver(this);
		registerReceiver(receiver, new IntentFilter("ACTION_FRESH_F"));

		showAllFlows();
		refreshList();
		// 第一次打开时提示同步流程
		if (PushConfigStore.getInstance(this).getBoolean("first_open_flow_notice")) {
			showDialog(23);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 按当前页签和关键字从本地流程表重新查询
	 */
	final void refreshList() {
		ContentValues selections = new ContentValues();
		selections.put("f_name", keywordEdit.getText().toString());
		if (normalSelected) {
			selections.put("f_isnormal", "true");
		}
		List flows = AffairFlowUtil.queryFlows(this, selections);
		if (flows == null) {
			flows = new ArrayList();
		}
		if (normalSelected) {
			listAdapter.items = flows;
			listAdapter.notifyDataSetChanged();
			return;
		}
		// 全部流程按类别分组，类别按首次出现的顺序排列
		List groups = new ArrayList();
		List children = new ArrayList();
		for (int i = 0; i < flows.size(); i++) {
			AffairFlowInfo flow = (AffairFlowInfo) flows.get(i);
			int index = groups.indexOf(flow.category);
			if (index < 0) {
				groups.add(flow.category);
				children.add(new ArrayList());
				index = groups.size() - 1;
			}
			((List) children.get(index)).add(flow);
		}
		expandableAdapter.groups = groups;
		expandableAdapter.children = children;
		expandableAdapter.notifyDataSetChanged();
	}

	final void showAllFlows() {
		normalSelected = false;
		selectTab(allFlowTab, normalFlowTab);
		allFlowListView.setVisibility(View.VISIBLE);
		normalFlowListView.setVisibility(View.GONE);
	}

	final void showNormalFlows() {
		normalSelected = true;
		selectTab(normalFlowTab, allFlowTab);
		normalFlowListView.setVisibility(View.VISIBLE);
		allFlowListView.setVisibility(View.GONE);
	}

	private void selectTab(TextView selected, TextView other) {
		selected.setBackgroundResource(R.drawable.more_bg_press);
		selected.setTextColor(getResources().getColor(R.color.milk));
		other.setBackgroundDrawable(new ColorDrawable());
		other.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * 有关键字时展开全部分组，显示所有匹配的流程
	 */
	final void startSearch() {
		for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
			allFlowListView.expandGroup(i);
		}
	}

	/**
	 * 清空关键字后收起分组
	 */
	final void clearSearch() {
		for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
			allFlowListView.collapseGroup(i);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 15:
			return createProgressDialog(getString(R.string.synchronizing_flow), false);
		case 23:
			return new AlertDialog.Builder(this).setTitle(R.string.noticetitle)
					.setMessage(R.string.first_open_flow_notice)
					.setPositiveButton(android.R.string.ok, new AffairFlowNoticeListener(this))
					.create();
		default:
			return null;
		}
	}
}
