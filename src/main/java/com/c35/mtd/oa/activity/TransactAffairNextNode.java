/*
 * Lets the user pick the next node for a pending item and, for nodes that need it, one or more
 * recipients from a paged, searchable list. start passes the node data as the intent extra "tar"
 * and keeps the list position (mode), affair id, title and caller context in static fields.
 * onCreate builds the spinner of node names, the recipient list with its load-more footer, and the
 * search bar. selectNode resets the selection for a new node and starts NextNodeQueryTask to
 * refill consignees. Chosen recipients live in selectedMap, and updateOkButton enables OK when
 * that map is non-empty or the end node is selected.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.Consignee;
import com.c35.mtd.oa.entity.ConsigneeList;
import com.c35.mtd.oa.entity.NextNodeResult;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.ToastUtil;
import com.c35.mtd.oa.widget.AffairTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示下一节点事宜，可以多选
 */
public class TransactAffairNextNode extends BaseActivity {
	/** 调用时传入的位置参数 */
	private static int mode = 0;
	
	/** 事宜主id */
	private static long affairId;
	
	/** 事宜标题 */
	private static String title;
	
	/** 办理时的进度条 */
	ProgressDialog transactDialog;
	
	/** 载入下一节点时的进度条 */
	ProgressDialog nextNodeDialog;
	
	/** 下一接收人提示文字 */
	String remindNextConsignee;
	
	/** 上方横条提示文字 */
	private String selectConsigneeHint;
	
	/** 上方横条取消提示文字 */
	String cancelHint;
	
	/** 底部以加载，或是“加载更多”的切换器 */
	ViewSwitcher footerSwitcher;
	
	/** footer切换器的条目，加载视图 */
	private View loadingView;
	
	/** footer切换器的条目，加载更多 */
	private View loadMoreView;
	
	/** 节点选择条目 */
	Spinner nodeSpinner;
	
	/** 列出的联系人列表 */
	ListView personList;
	
	/** 确定按钮 */
	private Button okButton;
	
	/** 最上方提示条 */
	TextView hintView;
	
	/** 没有后续节点布局 */
	LinearLayout noNextNodeLayout;
	
	/** 选择列表适配器 */
	PickPeopleAdapter personAdapter;
	
	/** 底部搜索布局对象*/
	private LinearLayout searchLayout;
	
	/** 底部搜索框*/
	EditText searchEdit;
	
	/** 搜索按钮 */
	Button searchButton;
	
	/** 页码 */
	int pageIndex;
	
	/** 某结束节点是否被选中 */
	private boolean endSelected = false;
	
	/**
	 * Holds the node names, auto-select flags and recall flag read from the intent in onCreate.
	 */
	NextNodeResult nodeInfo = null;
	
	/**
	 * Holds the recipients currently listed. selectNode clears its list for a normal node and
	 * replaces it with an empty holder for the end node.
	 */
	ConsigneeList consignees = new ConsigneeList();	
	
	/**
	 * Paging offset for recipient queries. selectNode resets it to 0 for a manual-select node so
	 * loading starts again from the first page.
	 */
	int loadOffset = 0;
	
	/**
	 * True when the chosen node's auto-select flag is "1"; selectNode sets it on every node
	 * change.
	 */
	boolean autoSelect = false;
	
	/**
	 * Chosen recipients, keyed by the string form of their id, so picking the same person twice
	 * keeps one entry. Its size drives updateOkButton and the 50-recipient limit in chooseMore.
	 */
	Map<String,Consignee> selectedMap = new HashMap<String,Consignee>();
	
	/**
	 * Set true in onCreate and on every node change; initForNewSearch clears it for a search the
	 * user starts.
	 */
	boolean busy = false;
	
	/**
	 * The caller's context, kept by start; onCreate builds the layout inflater from it.
	 */
	private static Context callerContext;

	/** 初始化方法 */
	public static void start(BaseActivity ctx, NextNodeResult nodeInfo, int position, AffairEntity affairEntity) {
		Intent intent = new Intent(ctx, TransactAffairNextNode.class);
		intent.putExtra("tar",nodeInfo);
		// Request code 1 returns a result to the caller. The static fields set next are read later
		// by onCreate and submit.
		ctx.startActivityForResult(intent, 1);
		mode = position;
		TransactAffairNextNode.affairId = affairEntity.affairId;  // 事宜主id
		TransactAffairNextNode.title = affairEntity.title;  // 事宜标题
		callerContext = ctx;
	}
	
	/** 确定处理：上报 */
	final void chooseMore() {
		// At most 50 recipients may be submitted: with 51 selected, a toast is shown and no task
		// starts, while 50 passes.
		if(this.selectedMap.size() > 50) {
			ToastUtil.showToast(R.string.transactor_more);
			return;
		}
		new NextNodeSubmitTask(this).execute();
	}
	
	/**
	 * index points into nodeInfo.nodeNames and autoSelectFlags, whose lists run in parallel and
	 * follow the spinner's item order.
	 */
	final void selectNode(int index) {
		// 重置联系人选择状态，因为下面选项的联系人可能和上面的不一样
		selectedMap.clear();
		searchEdit.setText(null);
		busy = true;
		// 〖结束〗
		if("结束".equals(nodeInfo.nodeNames.get(index))) {
			// The end node takes no recipients: the search bar is hidden, endSelected lets OK be
			// enabled with nothing chosen, and the list is emptied.
			searchLayout.setVisibility(View.GONE);
			endSelected = true;
			updateOkButton();
			consignees = new ConsigneeList();
			personAdapter.notifyDataSetChanged();
			// With recallFlag 0, the cancel hint is shown in red without its first character;
			// otherwise the hint bar is hidden.
			if(nodeInfo.recallFlag == 0) {
				hintView.setVisibility(View.VISIBLE);
				SpannableString ss = new SpannableString(this.cancelHint.substring(1));
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, this.cancelHint.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				hintView.setText(ss);
			} else
				hintView.setVisibility(View.GONE);
			// 移除加载更多区域
			if(personList.getFooterViewsCount() > 0)
				personList.removeFooterView(footerSwitcher);
		} else {
			// For a normal node the hint asks for a selection. When recallFlag is 0, the cancel
			// hint is appended with all but its first character in red; otherwise a colon is added
			// instead.
			this.hintView.setVisibility(View.VISIBLE);
			if(nodeInfo.recallFlag == 0) {
				SpannableString ss = new SpannableString(this.cancelHint);
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 1, this.cancelHint.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				hintView.setText(this.selectConsigneeHint);
				hintView.append(ss);
			}
			else
				hintView.setText(this.selectConsigneeHint + "：");
			
			endSelected = false;
			updateOkButton();
			consignees.consignees.clear();
			// 若是自动选择的
			if(nodeInfo.autoSelectFlags.get(index).equals("1")) {
				autoSelect = true;
				searchLayout.setVisibility(View.GONE);
				new NextNodeQueryTask(this).execute();  // 刷新附加数据
			}else {
				autoSelect = false;
				searchLayout.setVisibility(View.VISIBLE);
				// 清除状态参数
				this.loadOffset = 0;  // 设置从新开始载入数据：第一页
				// 刷新附加数据
				new NextNodeQueryTask(this).execute();
			}
		}
	}
	
	final Consignee getConsignee(int position) {
		// Returns null instead of throwing for an empty list or an out-of-range position; for
		// example, position 3 with 3 consignees gives null.
		if(consignees == null || CommonUtils.isListEmpty(consignees.consignees) || position < 0 || position >= this.getConsigneeCount())
			return null;
		return consignees.consignees.get(position);
	}
	
	/** 按返回键 */
	final void exit() {
		// With recallFlag 0, going back still runs the submit bookkeeping before closing;
		// otherwise the caller receives RESULT_CANCELED.
		if(nodeInfo.recallFlag == 0)
			submit();
		else
			setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * 事宜提交时的操作
	 */
	public final void submit() {
		// The widget and server push are refreshed first. After that, mode (the position given to
		// start) chooses the follow-up work.
		this.updateWidget();
		this.notifyServerPush();
		// Mode 3 also asks OAService to refresh with FRESH_TYPE "pre" for the current user.
		if(TransactAffairNextNode.mode == 3) {
			Intent intent = new Intent("com.c35.mtd.oa.service.OAServiceACTION_FRESH");
			intent.putExtra("FRESH_TYPE", "pre");
			intent.putExtra("USER_ID", OAApp.getUserName(this));
			intent.putExtra("FROM_SOURCE", "FROM_SOURCE_M");
			intent.setClass(this, OAService.class);
			startService(intent);
		}
		// Mode 0 refetches this affair and rebroadcasts the pending count. Any other mode writes
		// the spinner's selected node name into the local affair table.
		if(TransactAffairNextNode.mode == 0)
		{
			this.startAffairFetch(TransactAffairNextNode.affairId);
			OAApp.broadcastPendingCount(this);
		}
		else
		{
			// 把处理相关的信息写入“事宜主表”
			String nodeName = nodeInfo.nodeNames.get(nodeSpinner.getSelectedItemPosition());
			AffairDatabaseHelper.updateMyAffairNode(TransactAffairNextNode.affairId, nodeName);
			nodeSpinner.getSelectedItemId();
		}
		// 重置撤回标记
		AffairDatabaseHelper.resetRecallFlags(TransactAffairNextNode.affairId);
	}

	final int getConsigneeCount() {
		// A null holder or an empty list counts as 0, so getConsignee can compare positions
		// against this without further null checks.
		if(consignees == null || CommonUtils.isListEmpty(consignees.consignees))
			return 0;
		return consignees.consignees.size();
	}
	
	/**
	 * A search the user starts: an empty answer then gives a toast instead of the no-next-node view.
	 */
	final void initForNewSearch() {
		busy = false;
	}

	final void refreshList() {
		personAdapter.notifyDataSetChanged();
	}
	
	final void updateOkButton() {
		// OK is usable with at least one recipient chosen, or with none when the end node is
		// selected.
		boolean enable = selectedMap.size() > 0;
		okButton.setEnabled(enable || endSelected);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);
		
		// 取得节点信息
		try {
			// Any exception while reading the extra leads to finish.
			nodeInfo = (NextNodeResult)this.getIntent().getExtras().getSerializable("tar");
		}catch(Exception e) {
			this.finish();
		}
		if(nodeInfo == null)
			this.finish();
		
		// The hint texts are loaded once here; selectNode builds the hint bar from them on each
		// node change.
		this.remindNextConsignee = getString(R.string.remind_next_consignee);
		this.selectConsigneeHint = getString(R.string.remind_select_consignee);
		this.cancelHint = getString(R.string.remind_cancel);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.transact_affair_next_node);
		
		AffairTitleBar titleBar = new AffairTitleBar(this);
		titleBar.setTitleText(title);
		titleBar.setBackToLoginHome();
		busy = true;
		
		// The list footer switches between child 0, a load-more button, and child 1, a loading
		// view, and it starts on load-more.
		footerSwitcher = new ViewSwitcher(this);
		inflater = LayoutInflater.from(callerContext);
		loadMoreView = View.inflate(this, R.layout.load_more_consignee, null);
		loadingView = View.inflate(this, R.layout.loading_more_consignee, null);
		loadMoreView.findViewById(R.id.btn_loadmorecontacts).setOnClickListener(new NextNodeSearchClickListener(this));
		footerSwitcher.addView(loadMoreView);
		footerSwitcher.addView(loadingView);
		footerSwitcher.setDisplayedChild(0);
		
		// 搜索布局
		searchLayout = (LinearLayout)this.findViewById(R.id.searchLayout);
		searchEdit = (EditText)this.findViewById(R.id.searchEditText);
		searchEdit.setOnEditorActionListener(new NextNodeEditorActionListener(this));
		searchButton = (Button)this.findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new NextNodeResetClickListener(this));
		
		// 上方提示文字
		hintView = (TextView) findViewById(R.id.remind_select_consignee);
		// 没有后续节点的
		noNextNodeLayout = (LinearLayout) findViewById(R.id.remind_no_next_node);
		// 节点选择控件
		nodeSpinner = (Spinner) findViewById(R.id.affair_info_next_node);
		// 列出的联系人列表，可以多选
		personList = (ListView) findViewById(R.id.affair_info_person_list);
		
		personAdapter = new PickPeopleAdapter(this, this);
		
		// The footer is added before setAdapter, because older ListView versions accept footers
		// only before an adapter is set.
		personList.addFooterView(footerSwitcher);
		personList.setAdapter(personAdapter);
		
		// A select type of "0" preselects every listed consignee; otherwise, a list with exactly
		// one entry has that entry preselected.
		if(consignees.selectType.equals("0")) {
			selectedMap.clear();
			for(Consignee consignee : consignees.consignees)
				selectedMap.put(String.valueOf(consignee.id), consignee);

		} else if (null != personAdapter && 1 == personAdapter.getCount()) {
			selectedMap.clear();
			selectedMap.put(String.valueOf(consignees.consignees.get(0).id), consignees.consignees.get(0));
		}

		// 添加节点名
		ArrayAdapter<String> nodeList = new ArrayAdapter<String>(this, R.layout.simple_spinner_item);
		// Node names fill the spinner in list order. Only the first node's auto-select flag is
		// checked here, because that node is shown first.
		for(int i = 0; i < nodeInfo.nodeNames.size(); i++) {
			nodeList.add((String) nodeInfo.nodeNames.get(i));
			if(i == 0) {
				if(nodeInfo.autoSelectFlags.get(i).equals("1"))
					searchLayout.setVisibility(View.GONE);
			}
		}
		nodeList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		nodeSpinner.setPrompt(getString(R.string.choose_next));
		nodeSpinner.setAdapter(nodeList);
		nodeSpinner.setOnItemSelectedListener(new NextNodeItemSelectedListener(this));
		// 确定按钮
		okButton = (Button) findViewById(R.id.affair_info_ok);
		okButton.setOnClickListener(new NextNodeFirstClickListener(this));
		updateOkButton();
		// 取消按钮
		Button cancelButton11 = (Button) findViewById(R.id.affair_info_cancel);
		cancelButton11.setOnClickListener(new NextNodeSecondClickListener(this));
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Dialog id 1 is the submit progress dialog and id 2 the next-node loading dialog. Any
		// other id returns null.
		switch (id) {
		case 1:
			transactDialog = this.createProgressDialog(getString(R.string.transact_affair_next_node_dlg_transact), false);
			dialog = transactDialog;
			break;
		case 2:
			nextNodeDialog = this.createProgressDialog(getString(R.string.transact_affair_next_node_dlg_next), false);
			dialog = nextNodeDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs exit, which finishes the activity, and the key event is still passed on to the
		// default handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
