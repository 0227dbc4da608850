/*
 * Shows company notices in a pull-to-refresh list that is filled from the local database. A
 * refresh asks OAService for newer or earlier notices, and broadcasts with the three registered
 * actions reach CompanyNoticeReceiver. loadNotices starts CompanyNoticeLoadTask. fetchNotices does
 * the database read, and updateNoticeList swaps the result into the list. notices, accountId and
 * the adapter stay in step because the list is replaced in one place and the id array is rebuilt
 * from it in the same order.
 */
package com.c35.mtd.oa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.Notice2;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 公司公告列表（主界面第三个标签页）
 */
public class CompanyNoticeActivity extends BaseActivity {

	ArrayList<Notice2> notices = new ArrayList<Notice2>();
	/**
	 * 后台线程读出的公告，在界面线程里换入notices
	 */
	private ArrayList loadedNotices = new ArrayList();
	/**
	 * 列表中公告的id，公告详情用它翻页
	 */
	long[] accountId = new long[0];
	/**
	 * Written to the database and emptied by commitShownIds whenever it is non-empty.
	 */
	StringBuffer shownIds = new StringBuffer();

	boolean isForeground, isManualRefresh, isBroadcastRefresh, isLoadingEarlier;

	PullToRefreshListView listView;
	View progressLayout, contentLayout, footerView, footerProgress;
	TextView footerText;
	Handler handler;

	private TextView emptyText;
	private CompanyNoticeAdapter adapter;
	private CompanyNoticeReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.company_notice);
		progressLayout = findViewById(R.id.notice_progress);
		contentLayout = findViewById(R.id.notice_content);
		emptyText = (TextView) findViewById(R.id.notice_empty);
		listView = (PullToRefreshListView) findViewById(R.id.notice_list);

		footerView = inflater.inflate(R.layout.affair_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.affair_footerText);
		footerProgress = footerView.findViewById(R.id.affairListProgressBar);
		footerText.setText(R.string.load_early_notice);
		footerView.setOnClickListener(new CompanyNoticeLoadMoreClickListener(this));

		adapter = new CompanyNoticeAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CompanyNoticeItemClickListener(this));
		listView.setOnScrollListener(new CompanyNoticeScrollListener(this));
		listView.setRefreshListener(new CompanyNoticeRefreshListener(this));
		handler = new CompanyNoticeHandler(this);

		receiver = new CompanyNoticeReceiver(this);
		IntentFilter filter = new IntentFilter("ACTION_FRESH_N");
		filter.addAction("NO_AFFAIR_N");
		filter.addAction("END_MOVE_N");
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives for the
		// screen's whole lifetime, not just while it is in the foreground; isForeground tracks the
		// foreground state.
		registerReceiver(receiver, filter);

		// The first load takes the same pull-to-refresh path as a refresh started by the user.
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// 3 marks this tab as the current list type in the shared AppConfig.
		AppConfig.currentListType = 3;
	}

	/**
	 * 从公告详情回来：重读本地库，更新已读标识
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		isManualRefresh = false;
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onPause() {
		isForeground = false;
		// Pending shown ids are saved each time the screen leaves the foreground.
		commitShownIds();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back does not close the screen directly; it asks for confirmation through dialog
			// 258.
			showDialog(258);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 258) {
			return new AlertDialog.Builder(this).setMessage(R.string.exit_confirm)
					.setPositiveButton(android.R.string.ok, new CompanyNoticeDialogClickListener(this))
					.setNegativeButton(android.R.string.cancel, null).create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * 再次点击标签：与下拉刷新相同
	 */
	final void refresh() {
		listView.triggerRefresh();
	}

	/**
	 * 让OAService向服务器取公告：newest为true取新公告，否则取更早的公告
	 */
	final void prepareLoad(boolean newest) {
		// With no network nothing is sent; the true argument is passed straight through to
		// checkNetwork.
		if (NetworkStateChecker.checkNetwork(this, true)) {
			Intent intent = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
			intent.putExtra("FRESH_TYPE", newest ? "pre" : "nxt");
			intent.putExtra("USER_ID", OAApp.getUserName(this));
			intent.putExtra("FROM_SOURCE", "FROM_SOURCE_N");
			intent.setClass(this, OAService.class);
			startService(intent);
		}
	}

	final void loadNotices() {
		new CompanyNoticeLoadTask(this).execute();
	}

	/**
	 * 在后台线程读本地库
	 */
	final Object fetchNotices() {
		// Replaces the reference rather than adding to it, so each read yields only the database's
		// latest result.
		loadedNotices = AffairDatabaseHelper.getNoticeList(-1);
		return loadedNotices;
	}

	/**
	 * 把读出的公告按发布时间由新到旧换入列表
	 */
	final void updateNoticeList() {
		// Sorts loadedNotices in place, so it must run after fetchNotices; called before any read,
		// it clears the list because loadedNotices starts empty.
		Collections.sort(loadedNotices, new NoticeDateComparator(this));
		notices.clear();
		notices.addAll(loadedNotices);
		// accountId[i] is the id of notices.get(i); three notices give three ids in the same
		// newest-first order.
		accountId = new long[notices.size()];
		for (int i = 0; i < accountId.length; i++) {
			accountId[i] = notices.get(i).noticeId;
		}
		adapter.notifyDataSetChanged();
		// Runs after every swap, so the empty hint follows the new size.
		handleNoNotice();
	}

	final Notice2 getNotice(int position) {
		// Negative positions and positions past the end return null instead of throwing.
		return position >= 0 && position < notices.size() ? notices.get(position) : null;
	}

	/**
	 * 同步结束：收起下拉和底部的加载状态，显示列表
	 */
	final void finishRefresh() {
		listView.resetHeader();
		progressLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerText.setText(R.string.load_early_notice);
		// Re-enables the footer that onLoadMoreStarted disabled.
		footerView.setClickable(true);
	}

	/**
	 * 加载更早的公告期间底部不再响应点击
	 */
	final void onLoadMoreStarted() {
		footerView.setClickable(false);
	}

	/**
	 * 没有公告时显示提示
	 */
	final void handleNoNotice() {
		emptyText.setVisibility(notices.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 已显示过的公告在库里标记为已提示
	 */
	final void commitShownIds() {
		if (shownIds.length() > 0) {
			AffairDatabaseHelper.markNoticesShown(shownIds);
			shownIds.setLength(0);
		}
	}
}
