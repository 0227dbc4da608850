package com.c35.mtd.oa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairFilter;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.widget.AffairActionBar;
import com.c35.mtd.oa.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的事务列表（主界面第二个标签页）：左标签为经办的事务，右标签为自己发起的事务
 */
public class AffairHistoryActivity extends BaseActivity {

	List affairs = new ArrayList();
	/**
	 * 后台读出的事务，在界面线程里换入affairs
	 */
	private List loadedAffairs = new ArrayList();
	long[] accountKey = new long[0];
	StringBuffer idBuilder = new StringBuffer();

	PullToRefreshListView listView;
	View footerView, emptyView, loadingView, loadEarlierLayout;
	TextView loadEarlierText, leftTab, rightTab;
	GestureDetector gestureDetector;
	Handler handler;
	int filterIndex = -1;
	boolean earlyHistory, pendingRefresh, reloadRequested, refreshEnabled, rightTabSelected, loadEarlierPending,
			loadingEarlier, showEmptyHint;
	Serializable searchConditions;

	private AffairListAdapter adapter;
	private ProgressBar progressBar;
	private ProgressBar footerProgress;
	private TextView progressTitle;
	private AffairActionReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.affair_history);
		leftTab = (TextView) findViewById(R.id.history_left_tab);
		rightTab = (TextView) findViewById(R.id.history_right_tab);
		emptyView = findViewById(R.id.history_empty);
		loadingView = findViewById(R.id.history_content);
		progressBar = (ProgressBar) findViewById(R.id.history_progress);
		progressTitle = (TextView) findViewById(R.id.oaprogresstitle);
		listView = (PullToRefreshListView) findViewById(R.id.history_list);

		footerView = inflater.inflate(R.layout.affair_footer, null);
		loadEarlierLayout = footerView.findViewById(R.id.footer_info);
		loadEarlierText = (TextView) footerView.findViewById(R.id.affair_footerText);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.affairListProgressBar);
		loadEarlierText.setText(R.string.load_early_affair);
		footerProgress.setVisibility(View.GONE);
		footerView.setOnClickListener(new AffairHistoryLoadEarlierListener(this));

		adapter = new AffairListAdapter(this, (byte) 0);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AffairItemClickListener(this));
		listView.setOnItemLongClickListener(new AffairItemLongClickListener(this));
		listView.setOnScrollListener(new AffairListScrollListener(this));
		listView.setRefreshListener(new AffairRefreshListener(this));
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
		listView.setOnTouchListener(new AffairHistoryTouchListener(this));
		leftTab.setOnClickListener(new AffairLeftTabListener(this));
		rightTab.setOnClickListener(new AffairRightTabListener(this));
		findViewById(R.id.history_sort).setOnClickListener(new AffairHistoryActionListener(this));
		handler = new AffairHistoryHandler(this);
		AffairFilter conditions = new AffairFilter();
		conditions.category = getString(R.string.category_filed);
		searchConditions = conditions;

		receiver = new AffairActionReceiver(this);
		IntentFilter filter = new IntentFilter("ACTION_FRESH_M");
		filter.addAction("ACTION_SEARCH_M");
		filter.addAction("NO_AFFAIR_M");
		filter.addAction("END_MOVE_M");
		registerReceiver(receiver, filter);

		pendingRefresh = true;
		refreshAffairs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshEnabled = true;
		AppConfig.currentListType = 2;
	}

	@Override
	protected void onPause() {
		refreshEnabled = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1977 && resultCode == RESULT_OK && data != null) {
			searchConditions = data.getSerializableExtra("m_SearchConditions");
			loadAffairs();
		} else if (requestCode == 5) {
			loadAffairs();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showActionMenu();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(258);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 258) {
			return new AlertDialog.Builder(this).setMessage(R.string.exit_confirm)
					.setPositiveButton(android.R.string.ok, new AffairHistoryExitListener(this))
					.setNegativeButton(android.R.string.cancel, null).create();
		} else if (id == 1) {
			return new AlertDialog.Builder(this)
					.setSingleChoiceItems(R.array.history_sort_items, filterIndex,
							new AffairFilterDialogListener(this)).create();
		}
		return super.onCreateDialog(id);
	}

	final TaskItem getAffair(int index) {
		return index >= 0 && index < affairs.size() ? (TaskItem) affairs.get(index) : null;
	}

	/**
	 * 在后台线程读本地库；右标签只取自己发起的事务
	 */
	final Object loadInBackground() {
		String user = OAApp.getUserName(this);
		loadedAffairs = AffairDatabaseHelper.queryMyAffairs(0, rightTabSelected, OAApp.getAccount(this).account,
				(AffairFilter) searchConditions, user);
		return loadedAffairs;
	}

	/**
	 * 读本地库并重画列表
	 */
	final void loadAffairs() {
		pendingRefresh = true;
		new AffairLoadTask(this).execute();
	}

	/**
	 * 再次点击标签：与下拉刷新相同
	 */
	final void refresh() {
		listView.triggerRefresh();
	}

	/**
	 * 用户要求的刷新先让OAService向服务器取我的事务，再读本地库
	 */
	final void refreshAffairs() {
		showEmptyHint = reloadRequested;
		if (reloadRequested) {
			requestFresh("pre");
		}
		new AffairLoadTask(this).execute();
	}

	final void refreshAfterLoadEarlier() {
		earlyHistory = true;
		showEmptyHint = true;
		requestFresh("nxt");
	}

	private void requestFresh(String freshType) {
		Intent intent = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
		intent.putExtra("FRESH_TYPE", freshType);
		intent.putExtra("USER_ID", OAApp.getUserName(this));
		intent.putExtra("FROM_SOURCE", "FROM_SOURCE_M");
		intent.setClass(this, OAService.class);
		startService(intent);
	}

	/**
	 * 加载更早事务时页脚不可点并显示进度
	 */
	final void setLoadingState(boolean enabled) {
		footerView.setEnabled(enabled);
		footerProgress.setVisibility(enabled ? View.GONE : View.VISIBLE);
	}

	final void clearOldList(boolean notify) {
		affairs.clear();
		idBuilder.setLength(0);
		if (notify) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 排序：0 紧急程度，1 当前步骤，2 事务编号，3 排序号
	 */
	final void applyFilter(int which) {
		if (which == 0) {
			Collections.sort(affairs, new AffairSortByTimeComparator(this));
		} else if (which == 1) {
			Collections.sort(affairs, new AffairNameComparator(this));
		} else if (which == 2) {
			Collections.sort(affairs, new AffairSortByIdComparator(this));
		} else if (which == 3) {
			Collections.sort(affairs, new AffairSortByRankComparator(this));
		}
	}

	/**
	 * 切换左右标签前：列表为空时显示刷新提示
	 */
	final void checkEmptyView() {
		if (affairs.size() == 0) {
			progressTitle.setText(R.string.refresh_owner);
			progressBar.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	}

	final void updateEmptyView() {
		dismissLoading();
		if (affairs.size() == 0) {
			progressTitle.setText(R.string.no_history_affair);
			emptyView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 换入读出的事务，按所选方式排序，结束刷新状态
	 */
	final void updateListView() {
		affairs.clear();
		affairs.addAll(loadedAffairs);
		applyFilter(filterIndex);
		accountKey = new long[affairs.size()];
		for (int i = 0; i < accountKey.length; i++) {
			accountKey[i] = ((TaskItem) affairs.get(i)).taskId;
		}
		adapter.notifyDataSetChanged();
		listView.resetHeader();
		loadEarlierPending = false;
		loadEarlierText.setText(R.string.load_early_affair);
		setLoadingState(true);
		updateEmptyView();
	}

	final void dismissLoading() {
		progressBar.setVisibility(View.GONE);
	}

	final void dismissPopup() {
		AffairActionBar.dismissPopups();
	}

	final void showActionMenu() {
		showDialog(1);
	}

	final void showSearch() {
		new AffairHistorySearchListener(this).onClick(null);
	}
}
