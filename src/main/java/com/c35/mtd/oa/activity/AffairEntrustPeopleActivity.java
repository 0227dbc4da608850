/*
 * Lets the user choose a delegate for the process ids passed in the launching intent. onCreate
 * shows a default list through PeopleAdapter, filled by EntrustPeopleLoadTask. A search swaps in
 * ContactAdapter and pages results 15 at a time through EntrustPeopleMoreTask, using loadAgents,
 * which appends each page to agents and records the server total. The footer's load-more click
 * fetches further pages, and confirm sends the choice through SubmitEntrustTask. The paging state
 * (agents, pageIndex, totalCount, selectedPosition, lastItemId) is shared with the package's
 * listeners and tasks, and resetPaging restores it before each new search.
 */
package com.c35.mtd.oa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AgentService;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.entity.UserListResponse;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.widget.ActionBarHelper;

import java.util.ArrayList;

/***
 * 选择委托人
 */
public class AffairEntrustPeopleActivity extends BaseActivity implements
		OnClickListener {
	private ActionBarHelper titleBar;
	private EditText searchEdit;
	Button searchButton;
	private Button prestepButton;
	private Button cancelButton3;
	Button onEntrustButton;
	LinearLayout footerView; // 列表底部
	ProgressBar footerProgressBar;
	ProgressDialog progressDialog; // 创建一个loading dialog
	ListView agentListView;
	ContactAdapter searchAdapter; // 搜索用的Adapter
	PeopleAdapter defaultAdapter; // 默认联系人的Adapter
	long lastItemId;
	int selectedPosition;
	TextView noAgentText;
	String processIds = "";
	/**
	 * Holds every page fetched so far. resetPaging clears it, and loadAgents only appends to it.
	 */
	ArrayList agents = new ArrayList();
	private boolean firstLoad = true;
	int pageIndex = 1;
	/**
	 * Replaced by the server's dataCount on each successful page, not added up across pages.
	 */
	int totalCount = 0;
	int startPage = 1;
	int loadCount = 0;
	int pageSize;
	/**
	 * If it equals the search hint text, it is treated as an empty search.
	 */
	String searchKeyword = "";
	UserListResponse queryResult = null;
	/**
	 * Set by markNeedsRefresh. When true, onStop turns off AppConfig.autoSyncEnabled.
	 */
	boolean needsRefresh = false;
	private final int pickModeOn = 2;
	private final int pickModeOff = 0;
	ArrayList pickedAgents = new ArrayList();
	/**
	 * Cleared by stopLoading, which prepareSearchAdapter calls.
	 */
	boolean canLoad = true;
	/**
	 * The handler keeps a reference to this activity for paging messages.
	 */
	Handler handler = new PagingHandler(this);

	// 刷新
	private void resetPaging() {
		// Returns to page 1 with nothing loaded. Selection markers go to -1 for none, and the
		// confirm button stays disabled until something is picked again.
		this.agents.clear();
		this.startPage = 1;
		this.totalCount = 0;
		this.pageIndex = 1;
		this.selectedPosition = -1;
		this.lastItemId = -1l;
		// 设置确认按钮状态
		if(onEntrustButton!=null){
			onEntrustButton.setEnabled(false);
		}
	}

	// 按页查询代理人，成功时追加到列表并记录总数
	static boolean loadAgents(AffairEntrustPeopleActivity activity, int page) {
		// Example: if the field still shows the hint text, the keyword becomes empty and all
		// agents are requested. On a null or failed response, nothing is appended and totalCount
		// keeps its previous value.
		AgentService service = AgentService.getInstance(activity);
		if (activity.searchKeyword.equals(activity.getResources().getString(R.string.entrust_info))) {
			activity.searchKeyword = "";
		}
		activity.queryResult = service.getAgentList(activity.pageSize, page, activity.searchKeyword);
		boolean loaded;
		if (activity.queryResult != null && activity.queryResult.isSuccess()) {
			// Appending means page 2 lands after page 1 in the same list.
			activity.agents.addAll(activity.queryResult.users);
			activity.totalCount = activity.queryResult.dataCount;
			loaded = true;
		} else {
			loaded = false;
		}
		return loaded;
	}

	static void markNeedsRefresh(AffairEntrustPeopleActivity activity) {
		activity.needsRefresh = true;
	}

	static void stopLoading(AffairEntrustPeopleActivity activity) {
		activity.canLoad = false;
	}

	/**
	 * 第一次加载更多时，默认代理人列表换成分页的人员列表，原来的选择不再有效
	 */
	final void prepareSearchAdapter() {
		// Positions in the old default list mean nothing in the paged list, so the selection is
		// dropped along with further loading.
		stopLoading(this);
		this.selectedPosition = -1;
		this.lastItemId = -1l;
	}

	// 刷新ListView
	public final void refreshList() {
		// The list is hidden around the notify and then shown again, forcing it to redraw.
		this.agentListView.setVisibility(View.GONE);
		this.searchAdapter.notifyDataSetChanged();
		this.agentListView.setVisibility(View.VISIBLE);
	}

	final void loadPage(int pageIndex) {
		// Each page request runs in its own EntrustPeopleMoreTask, with the page number passed as
		// its only argument.
		EntrustPeopleMoreTask task = new EntrustPeopleMoreTask(this);
		task.execute(new Integer[] { Integer.valueOf(pageIndex) });
	}

	final void reload() {
		// Paging is reset first so the load below asks for page 1. On the first search only, the
		// confirm button is disabled and its click handler is replaced by SubmitClickListener, so
		// the onentrust case in onClick no longer receives it.
		resetPaging();
		loadPage(this.pageIndex);
		if (this.firstLoad) {
			this.firstLoad = false;
			onEntrustButton.setEnabled(false);
			onEntrustButton.setOnClickListener(new SubmitClickListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.prestep:
			// 如果点击上一步,则设置结果为RESULT_CANCELED;
			setResult(RESULT_CANCELED);
			finish();
			break;

		// 委托按钮
		case R.id.onentrust:
			SubmitEntrustTask task = new SubmitEntrustTask(this);
			task.execute();
			break;

		// 取消按钮
		case R.id.cancel:
			// 如果点击取消,则设置结果为RESULT_OK;
			setResult(RESULT_OK);
			finish();
			break;

		// 搜索按钮
		case R.id.ib_consign_search:
			// The button stays disabled and the footer shows a loading message while the search
			// runs. A fresh ContactAdapter replaces whichever adapter was showing.
			this.searchButton.setEnabled(false);
			this.footerProgressBar.setVisibility(View.VISIBLE);
			((TextView) this.footerView.findViewById(R.id.affair_footerText))
					.setText(R.string.loading_agentor);
			this.searchAdapter = new ContactAdapter(this, this);
			this.agentListView.setAdapter(searchAdapter);
			this.pageSize = 15;
			hideKeyboard();
			// The keyword is trimmed, so a query of only spaces becomes an empty search.
			this.searchKeyword = searchEdit.getText().toString().trim();
			// 刷新和重新加载数据
			reload();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.affair_entrust_people);
		titleBar = new ActionBarHelper(this);
		titleBar.setTitleText(R.string.flow_new_entrust);
		titleBar.setBackToLoginHome();

		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, because getString is called on the bundle
		// directly.
		processIds = bundle.getString("processIds");

		noAgentText = (TextView) this.findViewById(R.id.no_normal_agent);
		prestepButton = (Button) this.findViewById(R.id.prestep);
		cancelButton3 = (Button) this.findViewById(R.id.cancel);
		onEntrustButton = (Button) this.findViewById(R.id.onentrust);

		searchButton = (Button) this.findViewById(R.id.ib_consign_search);
		searchButton.setOnClickListener(this);

		// 为按钮绑定监听事件
		prestepButton.setOnClickListener(this);
		onEntrustButton.setOnClickListener(this);
		cancelButton3.setOnClickListener(this);

		// 获取组件
		this.searchEdit = (EditText) this.findViewById(R.id.et_consign_search);
		this.agentListView = (ListView) this
				.findViewById(R.id.lv_pick_consigner);
		// The footer is inflated without a parent and then added to the list, and only its
		// footer_info child triggers loading more.
		this.footerView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.affair_footer, null);
		View footer = this.footerView.findViewById(R.id.footer_info);

		((TextView) this.footerView.findViewById(R.id.affair_footerText))
				.setText(R.string.load_more_consign);
		this.footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.affairListProgressBar);

		// Listener
		footer.setOnClickListener(new LoadMoreClickListener(this));

		// ListView 初始化
		agentListView.addFooterView(footerView);

		agentListView.setFooterDividersEnabled(false);
		// Created here so refreshList has an adapter even before the first search.
		this.searchAdapter = new ContactAdapter(this, this);
		this.footerView.setVisibility(View.VISIBLE);

		// 重置本地参数
		this.resetPaging();

		// 设置ListViewAdapter
		this.defaultAdapter = new PeopleAdapter(this,this);
		// The footer was added before this setAdapter call; older Android versions throw if a
		// footer is added after the adapter is set.
		this.agentListView.setAdapter(defaultAdapter);

		this.pageSize = 15;

		// The Enter key in the search field is handled by EnterKeyListener.
		this.searchEdit.setOnKeyListener(new EnterKeyListener(this));

		// Loads the default delegate list shown before any search.
		EntrustPeopleLoadTask task = new EntrustPeopleLoadTask(this);
		task.execute();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 2 warns that nobody was picked, 1 is the loading dialog (also kept in
		// progressDialog), and 7 is shown while submitting. Other ids return null.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = null;
		switch (id) {
		// 提示未选中任何一个人
		case 2:
			builder.setTitle(R.string.consign_warn)
					.setIcon(R.drawable.stat_sys_warning)
					.setMessage(R.string.consign_un_pick_info)
					.setPositiveButton(android.R.string.ok,
							new DismissDialogListener(this));
			dialog = builder.create();
			break;

		// 加载数据中
		case 1:
			progressDialog = createProgressDialog(
					getString(R.string.loading), false);
			dialog = progressDialog;
			break;

		// 委托中
		case 7:
			dialog = createProgressDialog(
					getString(R.string.consign_dlg_fetch), false);
			break;
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		// The list is shown again on resume after being hidden in onStop.
		agentListView.setVisibility(View.VISIBLE);
		super.onResume();
	}

	@Override
	protected void onStop() {
		agentListView.setVisibility(View.GONE);
		super.onStop();
		// Auto-sync is switched off here only when needsRefresh was set while the screen was
		// active.
		if (this.needsRefresh)
			AppConfig.autoSyncEnabled = false;

	}
}
