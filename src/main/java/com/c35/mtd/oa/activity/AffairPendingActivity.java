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
import com.c35.mtd.oa.util.AscendingByStateComparator;
import com.c35.mtd.oa.util.DescendingByPriorityComparator;
import com.c35.mtd.oa.util.DescendingByTitleComparator;
import com.c35.mtd.oa.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 待办事务列表（主界面第一个标签页）
 */
public class AffairPendingActivity extends BaseActivity {

	List<TaskItem> items = new ArrayList<TaskItem>();
	/**
	 * 后台线程读出的待办，在界面线程里换入items
	 */
	private ArrayList loadedItems = new ArrayList();
	StringBuffer affairIds = new StringBuffer();
	long[] pendingType = new long[0];

	boolean resumed, needFresh, freshChanged, changed, forceRefresh, pendingReload, hasLoaded, running, showNoDealToast;
	boolean scrollIdle = true;
	int selectedChoice = -1;
	private int countdown;

	Handler handler;
	PullToRefreshListView listView;
	View emptyView, contentLayout;
	GestureDetector touchView;
	Serializable searchConditions;

	private AffairListAdapter2 adapter;
	private ProgressBar progressBar;
	private TextView progressTitle;
	private AffairBroadcastReceiver receiver;

	static TaskItem access$2800(AffairPendingActivity activity, int index) {
		return index >= 0 && index < activity.items.size() ? activity.items.get(index) : null;
	}

	/**
	 * 同步结束：停止刷新状态
	 */
	static void access$3100(AffairPendingActivity activity) {
		activity.hideLoading();
		activity.listView.resetHeader();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.affair_pending);
		emptyView = findViewById(R.id.pending_empty);
		contentLayout = findViewById(R.id.pending_content);
		progressBar = (ProgressBar) findViewById(R.id.pending_progress);
		progressTitle = (TextView) findViewById(R.id.oaprogresstitle);
		listView = (PullToRefreshListView) findViewById(R.id.pending_list);
		adapter = new AffairListAdapter2(this, (byte) 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PendingItemClickListener(this));
		listView.setOnItemLongClickListener(new PendingItemLongClickListener(this));
		listView.setOnScrollListener(new PendingScrollListener(this));
		listView.setRefreshListener(new PendingRefreshCallbackImpl(this));
		touchView = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
		listView.setOnTouchListener(new PendingTouchListener(this));
		emptyView.setOnClickListener(new PendingRefreshClickListener(this));
		handler = new PendingMessageHandler(this);
		AffairFilter conditions = new AffairFilter();
		conditions.category = getString(R.string.category_filed);
		searchConditions = conditions;

		receiver = new AffairBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter("ACTION_FRESH_P");
		filter.addAction("ACTION_SEARCH_P");
		filter.addAction("NO_AFFAIR");
		filter.addAction("NO_AFFAIR_P");
		filter.addAction("END_MOVE_P");
		filter.addAction("ACTION_FRESH_CHANGE_P");
		registerReceiver(receiver, filter);

		running = true;
		new Thread(new PendingRefreshRunnable(this)).start();
		refreshList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		AppConfig.currentListType = 1;
		// 暂停期间收到的刷新在回到前台时补上
		if (freshChanged) {
			freshChanged = false;
			refreshList();
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		running = false;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1977 && resultCode == RESULT_OK && data != null) {
			searchConditions = data.getSerializableExtra("m_SearchConditions");
			refreshList();
		} else if (requestCode == 5) {
			refreshList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showDialog(258);
			return true;
		}
		return handleKeyEvent(keyCode, event, this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 258) {
			return new AlertDialog.Builder(this)
					.setSingleChoiceItems(R.array.pending_sort_items, selectedChoice,
							new PendingChoiceDialogListener(this))
					.setNegativeButton(android.R.string.cancel, new PendingRemoveDialogListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * 在后台线程读本地库；强制刷新时先让OAService向服务器取待办
	 */
	final boolean loadItems() {
		showNoDealToast = forceRefresh;
		if (forceRefresh) {
			forceRefresh = false;
			Intent intent = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
			intent.putExtra("FRESH_TYPE", "pre");
			intent.putExtra("USER_ID", OAApp.getUserName(this));
			intent.putExtra("FROM_SOURCE", "FROM_SOURCE_P");
			intent.setClass(this, OAService.class);
			startService(intent);
		}
		loadedItems = AffairDatabaseHelper.getPendingAffairs((AffairFilter) searchConditions, -1,
				OAApp.getUserName(this));
		hasLoaded = true;
		return hasLoaded;
	}

	/**
	 * 刷新按钮、再次点击标签：与下拉刷新相同
	 */
	final void refresh() {
		listView.showRefreshing();
		listView.triggerRefresh();
	}

	final void refreshList() {
		new PendingLoadTask(this).execute();
	}

	final void reloadList() {
		pendingReload = false;
		refreshList();
	}

	/**
	 * 把读出的待办换入列表并刷新界面
	 */
	final void refreshViews() {
		items.clear();
		items.addAll(loadedItems);
		handleChoice(selectedChoice);
		prepareDetail();
		adapter.notifyDataSetChanged();
		if (items.size() > 0) {
			contentLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			showEmptyView();
		}
	}

	final void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 没有待办时显示提示，有待办时只结束刷新状态
	 */
	final void showEmptyView() {
		hideLoading();
		listView.resetHeader();
		if (items.size() == 0) {
			progressTitle.setText(R.string.no_deal_affair);
			contentLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	final void clearPendingCache() {
		affairIds.setLength(0);
	}

	/**
	 * 排序：0 紧急程度，1 等待时间，2 催办次数
	 */
	final void handleChoice(int choice) {
		if (choice == 0) {
			Collections.sort(items, new AscendingByStateComparator());
		} else if (choice == 1) {
			Collections.sort(items, new DescendingByTitleComparator());
		} else if (choice == 2) {
			Collections.sort(items, new DescendingByPriorityComparator());
		}
	}

	/**
	 * 后台线程：记下已显示的待办
	 */
	final void pollPendingUpdate() {
		if (affairIds.length() > 0) {
			AffairDatabaseHelper.markAffairsShown(0, affairIds);
		}
	}

	/**
	 * 每分钟（12次轮询）在列表静止时重画等待时间
	 */
	final void pollCountdown() {
		countdown++;
		if (countdown >= 12) {
			countdown = 0;
			if (scrollIdle) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * 打开详情前准备翻页用的待办id
	 */
	final void prepareDetail() {
		long[] ids = new long[items.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = items.get(i).taskId;
		}
		pendingType = ids;
	}

	final void startSearch() {
		new PendingSearchClickListener(this).onClick(null);
	}
}
