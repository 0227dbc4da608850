/*
 * Main tab screen: three tabs are built from the parallel TAGS, LABELS and TABS arrays, and each
 * tab label can carry a count. Every intent, from onCreate or onNewIntent, goes through
 * handleIntent, which may delete a user, ask OAService to clear notifications and choose the tab.
 * ACTION_FRESH_* broadcasts reach ActionBroadcastReceiver, START_MOVE and END_MOVE reach
 * MoveBroadcastReceiver, and touches pass through a GestureDetector for flings. The static running
 * flag is true from onCreate until onDestroy and is read through isRunning.
 */
package com.c35.mtd.oa.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.service.OAWidgetService;
import com.c35.mtd.oa.widget.AffairActionBar;

/**
 * 主界面：待办、我的事务、公司公告三个标签页
 */
public class MainActivity extends TabActivity implements View.OnClickListener {
	/**
	 * TAGS, LABELS and TABS are read by the same index, so a tab needs an entry in all three;
	 * index 0 is the pending tab.
	 */
	private static final String[] TAGS = { "affairDeal", "affairOwner", "companyNotice" };
	private static final int[] LABELS = { R.string.tab_affair_deal, R.string.tab_affair_owner, R.string.tab_company_notice };
	private static final Class[] TABS = { AffairPendingActivity.class, AffairHistoryActivity.class, CompanyNoticeActivity.class };
	/**
	 * Static, so one flag serves every instance: set in onCreate, cleared in onDestroy.
	 */
	private static boolean running = false;

	TabHost tabHost;
	int indicatorPosition = 0;
	int pendingTabIndex = 0;
	AffairActionBar actionBar;
	Handler handler;
	private GestureDetector gestureDetector;
	private TabClickListener tabClickListener;
	private TextView[] indicators = new TextView[TAGS.length];
	private MoveBroadcastReceiver moveReceiver;
	private ActionBroadcastReceiver countReceiver;

	public static boolean isRunning() {
		return running;
	}

	public static void start(Context context) {
		startWithTab(context, null);
	}

	/**
	 * "affairFlow" opens the flow list over the pending tab.
	 */
	public static void startWithTab(Context context, String tag) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("currentTabTag", tag);
		// With CLEAR_TOP and SINGLE_TOP, an instance already on top of its task gets the intent in
		// onNewIntent instead of being created again.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		running = true;
		// The custom title must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.main);
		actionBar = new AffairActionBar(this);
		tabHost = getTabHost();
		tabClickListener = new TabClickListener(this);
		for (int i = 0; i < TAGS.length; i++) {
			indicators[i] = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator, null);
			indicators[i].setText(LABELS[i]);
			tabHost.addTab(tabHost.newTabSpec(TAGS[i]).setIndicator(indicators[i])
					.setContent(new Intent(this, TABS[i])));
			// Each indicator's clicks come to this activity's onClick, not to the tab widget's own
			// handling.
			indicators[i].setOnClickListener(this);
		}
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		gestureDetector = new GestureDetector(this, new TabFlingListener(this));
		handler = new Handler(new MainHandlerCallback(this));

		moveReceiver = new MoveBroadcastReceiver(this);
		IntentFilter moveFilter = new IntentFilter("START_MOVE");
		moveFilter.addAction("END_MOVE");
		// Both receivers registered here are unregistered in onDestroy; the two must stay paired.
		registerReceiver(moveReceiver, moveFilter);
		countReceiver = new ActionBroadcastReceiver(this);
		IntentFilter countFilter = new IntentFilter("ACTION_FRESH_P");
		countFilter.addAction("ACTION_FRESH_M");
		countFilter.addAction("ACTION_FRESH_N");
		countFilter.addAction("ACTION_CHANGE_AFFAIR_NUMBER");
		registerReceiver(countReceiver, countFilter);

		// Runs after all tabs are added, because it selects a tab by tag.
		handleIntent(getIntent());
		for (int i = 0; i < TAGS.length; i++) {
			// Index 0 maps to ACTION_FRESH_P, 1 to ACTION_FRESH_M and 2 to ACTION_FRESH_N, so
			// every tab shows its count on start.
			refreshCount(i == 0 ? "ACTION_FRESH_P" : i == 1 ? "ACTION_FRESH_M" : "ACTION_FRESH_N");
		}
		updateTabState(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * 处理通知、小部件带来的参数：切换帐户、清除通知、打开标签页
	 */
	private void handleIntent(Intent intent) {
		String userId = intent.getStringExtra("USER_ID");
		// A USER_ID that is not the current user's leads to OAApp.deleteUser for that id and a
		// title refresh.
		if (userId != null && !OAApp.isCurrentUser(this, userId)) {
			OAApp.deleteUser(this, userId);
			actionBar.refreshTitle();
		}
		if (intent.getBooleanExtra("clearNotif", false)) {
			OAService.requestClear(this);
		}
		String tag = intent.getStringExtra("currentTabTag");
		// "affairFlow" is not a tab tag: the flow list opens on top and the pending tab is
		// selected beneath it.
		if ("affairFlow".equals(tag)) {
			startActivity(new Intent(this, AffairFlowActivity.class));
			tag = TAGS[0];
		}
		// Without a tag, the tab saved by saveCurrentTab is restored, or the first tab if none was
		// saved.
		if (tag == null) {
			tag = PreferenceManager.getDefaultSharedPreferences(this).getString("currentTabTag", TAGS[0]);
		}
		tabHost.setCurrentTabByTag(tag);
	}

	/**
	 * 点击标签：切换到该标签，已在该标签时刷新
	 */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < indicators.length; i++) {
			// Clicking a tab other than the current one switches to it; clicking the current tab
			// falls through to tabClickListener.
			if (indicators[i] == v && tabHost.getCurrentTab() != i) {
				tabHost.setCurrentTab(i);
				return;
			}
		}
		tabClickListener.onClick(v);
	}

	static void updateTabState(MainActivity activity) {
		activity.indicatorPosition = activity.tabHost.getCurrentTab();
		activity.actionBar.updateTabButtons(activity.tabHost.getCurrentTabTag());
	}

	final void saveCurrentTab() {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("currentTabTag", tabHost.getCurrentTabTag());
		// commit writes synchronously and returns only after the preferences are stored.
		editor.commit();
	}

	final void updateWidget() {
		Intent updateIntent = new Intent("com.android.widget.UPDATE_OAWIDGET");
		updateIntent.setClass(this, OAWidgetService.class);
		startService(updateIntent);
	}

	final void setTabBarEnabled(boolean enabled) {
		tabHost.getTabWidget().setEnabled(enabled);
	}

	/**
	 * 刷新一个标签的提醒数
	 */
	public void refreshCount(String action) {
		int index;
		int count;
		// Counts come from a preferences file named after the current user, so each account keeps
		// its own counts.
		SharedPreferences prefs = getSharedPreferences(OAApp.getUserName(this), MODE_PRIVATE);
		if ("ACTION_FRESH_M".equals(action)) {
			index = 1;
			// The counts are stored as strings; parseInt throws NumberFormatException if a stored
			// value is not an integer.
			count = Integer.parseInt(prefs.getString("myAffairCount", "0"));
		} else if ("ACTION_FRESH_N".equals(action)) {
			index = 2;
			count = Integer.parseInt(prefs.getString("noticeCount", "0"));
		} else {
			// Any action other than ACTION_FRESH_M and ACTION_FRESH_N lands here: type-0 affairs
			// are counted in the database and the action bar's progress dialog is dismissed.
			index = 0;
			AffairDatabaseHelper.initialize(this);
			count = AffairDatabaseHelper.countAffairsByType(0);
			AffairActionBar.dismissProgressDialog();
		}
		String label = getString(LABELS[index]);
		// Example: count 3 shows "label(3)"; a count of 0 or below shows the label alone.
		indicators[index].setText(count > 0 ? label + "(" + count + ")" : label);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 20 from requests 21 or 22 reloads the user list and the title.
		if ((requestCode == 21 || requestCode == 22) && resultCode == 20) {
			actionBar.refreshUserList();
			actionBar.refreshTitle();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch first, but its result is ignored, so normal dispatch still
		// happens.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On back-key release, open action-bar popups are closed first; when dismissPopups returns
		// true the key is consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& AffairActionBar.dismissPopups()) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		running = false;
		unregisterReceiver(moveReceiver);
		unregisterReceiver(countReceiver);
		super.onDestroy();
	}
}
