/*
 * Shows the screen for handling a pending item that has no next node, where the user either
 * returns the item one step with a reason or ends it. The static start method keeps the item's
 * position, ids, node id and title in static fields, and onCreate and submit read them later.
 * onCreate wires the OK and cancel buttons to listeners. submit hands the work to one of two
 * background tasks.
 */
package com.c35.mtd.oa.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.AffairDealTask;
import com.c35.mtd.oa.util.ToastUtil;
import com.c35.mtd.oa.widget.AffairTitleBar;

/**
 * 由于没有后续节点需要选择接收人的代办事宜处理界面。
 */
public class TransactAffairHasNoNextNode extends BaseActivity {
	/** 调用时传入的位置参数 */
	static int position;
	
	/** 事宜存储id */
	static long recordId;
	
	private static String nodeId;
	
	/** 事宜标题 */
	private static String title;
	
	/** 事宜主id */
	static long affairId;
	
	/** 退回原因输入框 */
	EditText reasonEdit;
	
	/** 退回选项 */
	private RadioButton returnRadio;
	
	/** 结束选项 */
	private RadioButton terminateRadio;
	
	/** 确定按钮 */
	private Button okButton;
	
	/** 取消按钮 */
	private Button cancelButton12;
	
	/** 进度条 */
	ProgressDialog progressDialog;
	
	/** 初始化方法 */
	public static void start(BaseActivity ctx, int position, AffairEntity affairEntity) {
		// Request code 1 lets the caller get a result back. The item's values are passed through
		// the static fields below, not as intent extras, so they hold whatever item was started
		// last.
		ctx.startActivityForResult(new Intent(ctx, TransactAffairHasNoNextNode.class), 1);
		TransactAffairHasNoNextNode.position = position;
		TransactAffairHasNoNextNode.recordId = affairEntity.recordId;  // 事宜存储id
		TransactAffairHasNoNextNode.affairId = affairEntity.affairId;  // 事宜主id
		TransactAffairHasNoNextNode.nodeId = affairEntity.nodeId;
		TransactAffairHasNoNextNode.title = affairEntity.title;  // 事宜标题
	}
	
	/** 没有后续节点上报的时候被调用 */
	final void submit() {
		// Exactly one radio option must be checked; if both or neither are checked, nothing
		// happens. A return needs a reason that is not blank: a reason of only spaces trims to
		// empty and shows the return_reason toast instead of starting the task.
		if(returnRadio.isChecked() && !terminateRadio.isChecked()) {
			if(reasonEdit.getText().toString() == null || reasonEdit.getText().toString().trim().equals(""))
				ToastUtil.showToast(R.string.return_reason);
			else
				new NoNextNodeSubmitTask(this).execute();
		} else if(!returnRadio.isChecked() && terminateRadio.isChecked()) {
			// Ending the item uses the shared AffairDealTask with the stored affair id, list
			// position and node id.
			new AffairDealTask(this, affairId, position, nodeId).execute();
		}
	}

	final void cancel() {
		// The caller that used startActivityForResult receives RESULT_CANCELED before this screen
		// closes.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);
		// The custom title feature must be requested before setContentView, because window
		// features cannot be changed once content is added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.transact_affair_has_no_next_node);
		
		AffairTitleBar titleBar = new AffairTitleBar(this);
		titleBar.setTitleText(title);
		titleBar.setBackToLoginHome();
		
		reasonEdit = (EditText) findViewById(R.id.reason);
		terminateRadio = (RadioButton) findViewById(R.id.terminate);
		returnRadio = (RadioButton) findViewById(R.id.returnedAStep);
		okButton = (Button) findViewById(R.id.affair_info_ok);
		okButton.setOnClickListener(new NoNextNodeSubmitListener(this));
		
		cancelButton12 = (Button) findViewById(R.id.affair_info_cancel);
		cancelButton12.setOnClickListener(new NoNextNodeCancelListener(this));
		
		// The dialog is only built and given its message here; it is kept in a package-visible
		// field rather than shown.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.transact_dyname_dlg_transact));
	}
}
