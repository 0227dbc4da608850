/*
 * Searches the server's user list page by page and lets the user pick a person to entrust a
 * workflow task to. launch passes the process and task ids in the intent but stores the person id
 * in a static field. A search from the button clears the accumulated state and runs an
 * EntrustLoadTask for page 1. fetchPage appends each successful page to items. The dialog id
 * selects one of two progress dialogs or a warning.
 */
package com.c35.mtd.oa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.UserListResponse;

import java.util.ArrayList;

/**
 * 授权Activity
 *
 */
public class EntrustActivity extends BaseActivity implements View.OnClickListener {

	private static String KEY_PROCESS_INSTANCE_ID = "processInstanceId";
	private static String KEY_TASK_INSTANCE_ID = "taskInstanceId";
	/**
	 * Static, so it is shared by every instance; launch sets it only after startActivityForResult
	 * returns.
	 */
	static long consignId;

	/**
	 * Also static, so the last keyword carries over into the next launch.
	 */
	static String searchKeyword = "";
	long processInstanceId;
	long taskInstanceId;

	private EditText searchInput;
	Button searchButton;
	private ListView consignerList;

	/**
	 * 提交按钮
	 */
	Button okButton;

	/**
	 * 回退按钮
	 */
	private Button backButton;

	private LinearLayout buttonLayout;

	/**
	 * 显示加载的对话框
	 */
	private ProgressDialog progressDialog;
	/**
	 * After resetState, -1 means nothing is selected.
	 */
	int selectedPosition;
	long selectedItemId;

	/**
	 * 获取授权人列表Adapter
	 */
	private PeopleAdapter2 adapter;

	/**
	 * Accumulates users across pages; only resetState empties it.
	 */
	ArrayList items = new ArrayList();

	/**
	 * 列表是否第一次加载
	 */
	private boolean firstRun = true;

	int pageIndex = 1;
	int pageSize;

	/**
	 * 获取授权人列表总数
	 */
	int totalCount = 0;
	int currentPage = 1, pendingCount = 0;
	UserListResponse queryResult = null;

	/**
	 * 分页页脚
	 */
	LinearLayout loadMoreFooter;

	/**
	 * 分页进度圈
	 */
	ProgressBar footerProgressBar;
	boolean dataChanged = false;
	Handler handler = new EntrustHandler(this);

	/**
	 * 
	 * @param activity
	 * @param consign 授权人
	 * @param processId 流程id
	 * @param taskId 任务id
	 */
	public static void launch(BaseActivity activity, long consign, long processId, long taskId) {
		Intent launchIntent = new Intent(activity, EntrustActivity.class);
		launchIntent.putExtra(KEY_PROCESS_INSTANCE_ID, processId);
		launchIntent.putExtra(KEY_TASK_INSTANCE_ID, taskId);
		// Request code 2 identifies this screen's result in the caller's onActivityResult.
		activity.startActivityForResult(launchIntent, 2);
		consignId = consign;
	}

	/**
	 * 获取一页授权人列表, 成功时追加到列表
	 */
	static boolean fetchPage(EntrustActivity activity, int page) {
		ServerApi api = ServerApi.getInstance(activity);
		// 关键字为提示文字时按空关键字查询
		if (searchKeyword.equals(activity.getResources().getString(R.string.entrust_info))) {
			searchKeyword = "";
		}
		// On success the users are appended rather than replacing items, so a new search must go
		// through resetState first. On failure items and totalCount keep their old values, while
		// queryResult still holds the failed response.
		activity.queryResult = api.searchUsers(activity.pageSize, page, searchKeyword);
		boolean loaded;
		if (activity.queryResult != null && activity.queryResult.isSuccess()) {
			activity.items.addAll(activity.queryResult.users);
			activity.totalCount = activity.queryResult.dataCount;
			loaded = true;
		} else {
			loaded = false;
		}
		return loaded;
	}

	/**
	 * 重置
	 */
	private void resetState() {
		items.clear();
		currentPage = 1;
		totalCount = 0;
		pageIndex = 1;
		selectedPosition = -1;
		selectedItemId = -1;
		if (okButton != null) {
			okButton.setEnabled(false);
		}
	}

	static void markDataChanged(EntrustActivity activity) {
		activity.dataChanged = true;
	}

	/**
	 * 刷新listview数据
	 */
	public final void refreshAdapter() {
		consignerList.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		consignerList.setVisibility(View.VISIBLE);
	}

	final void loadPage(int pageNo) {
		// Hands the page number to EntrustLoadTask as its single argument.
		new EntrustLoadTask(this)
				.execute(new Integer[] { Integer.valueOf(pageNo) });
	}

	final void startSearch() {
		resetState();
		loadPage(pageIndex);
		// The submit listener is attached only on the first search, so OK has no handler until a
		// search has started; resetState has just disabled the button in either case.
		if (firstRun) {
			firstRun = false;

			okButton.setEnabled(false);
			okButton.setOnClickListener(new EntrustSubmitClickListener(this));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_consign_search: {
				searchButton.setEnabled(false);
				loadMoreFooter.setVisibility(View.VISIBLE);
				footerProgressBar.setVisibility(View.VISIBLE);
				hideKeyboard();
				searchKeyword = searchInput.getText().toString();
				startSearch();
				break;
			}
			case R.id.bt_back: {
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}

	}

	/**
	 * 
	 * <p>
	 * onCreate
	 * </p>
	 * 
	 * @param savedInstanceState
	 * @see Activity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.entrust_people);
		searchInput = (EditText) findViewById(R.id.et_consign_search);
		searchButton = (Button) findViewById(R.id.ib_consign_search);
		consignerList = (ListView) findViewById(R.id.lv_pick_consigner);
		backButton = (Button) findViewById(R.id.bt_back);
		buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
		okButton = (Button) findViewById(R.id.bt_ok);

		loadMoreFooter = (LinearLayout) getLayoutInflater().inflate(
				R.layout.affair_footer, null);
		final View footerSpinner = loadMoreFooter
				.findViewById(R.id.footer_info);
		final TextView footerText = (TextView) loadMoreFooter
				.findViewById(R.id.affair_footerText);
		footerText.setText(R.string.load_more_consign);
		footerProgressBar = (ProgressBar) loadMoreFooter
				.findViewById(R.id.affairListProgressBar);
		footerSpinner.setOnClickListener(new EntrustReloadClickListener(this));

		// The footer is added before setAdapter, which older ListView versions require, and it
		// stays hidden until a search shows it.
		consignerList.addFooterView(loadMoreFooter);
		consignerList.setFooterDividersEnabled(false);
		loadMoreFooter.setVisibility(View.GONE);

		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		resetState();

		adapter = new PeopleAdapter2(this, this);
		consignerList.setAdapter(adapter);
		// Set after resetState, which does not touch pageSize; fetchPage sends it with every
		// request.
		pageSize = 15;// 默认每页十五条

		Intent intent = getIntent();
		if (intent != null) {
			// If the extras are missing, both ids stay at -1.
			processInstanceId = intent.getLongExtra(KEY_PROCESS_INSTANCE_ID, -1);
			taskInstanceId = intent.getLongExtra(KEY_TASK_INSTANCE_ID, -1);
		}

		searchInput.setOnKeyListener(new EntrustEnterKeyListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog dlg = null;

		switch (id) {
			// Dialog 1 is the loading spinner and is also kept in progressDialog. Dialog 3 is a
			// second spinner with its own text, and dialog 2 is a warning whose OK listener
			// receives this activity.
			case 1: {
				progressDialog = createProgressDialog(getString(R.string.loading),
						false);
				dlg = progressDialog;
				break;
			}

			case 2: {
				builder.setTitle(R.string.consign_warn)
						.setIcon(R.drawable.stat_sys_warning)
						.setMessage(R.string.consign_un_pick_info)
						.setPositiveButton(android.R.string.ok,
								new EntrustDialogDismissListener(this));
				dlg = builder.create();
				break;
			}
			case 3: {

				dlg = createProgressDialog(getString(R.string.consign_dlg_fetch),
						false);
				break;
			}

		}

		return dlg;
	}

	@Override
	protected void onResume() {
		consignerList.setVisibility(View.VISIBLE);
		super.onResume();
	}

	@Override
	protected void onStop() {
		consignerList.setVisibility(View.GONE);
		super.onStop();
		// markDataChanged sets this flag, and stopping after a change turns off the app-wide
		// autoSyncEnabled setting.
		if (dataChanged)
			AppConfig.autoSyncEnabled = false;
	}

}
