/*
 * Collects a rejection reason for one task. start keeps the task id, instance id and any prefilled
 * text in static fields and opens the screen for a result with request code 8, and onCreate shows
 * the saved text in the edit box. Confirm runs RefuseReasonSubmitTask only when the trimmed text
 * is non-empty; otherwise a toast asks for a reason. Cancel just closes the screen.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;

public class RefuseReasonActivity extends BaseActivity implements
		View.OnClickListener {
	EditText reasonEdit;
	private Button sureButton;
	private Button cancelButton;
	ProgressDialog loadingDialog;
	public static LinearLayout container;
	public static ArrayList reasons = new ArrayList();
	/**
	 * Set only by start, so a screen created without start sees the values left by the last call.
	 */
	static long taskId;
	static long instanceId;
	private static String reasonText;

	/**
	 * The context is cast to Activity for startActivityForResult, so a non-Activity context throws
	 * ClassCastException.
	 */
	public static void start(Context context, long taskId, long instanceId,
			String text) {
		RefuseReasonActivity.taskId = taskId;
		RefuseReasonActivity.instanceId = instanceId;
		RefuseReasonActivity.reasonText = text;
		Intent intent = new Intent();
		intent.setClass(context, RefuseReasonActivity.class);
		((Activity) context).startActivityForResult(intent, 8);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refuse_sure_bt:
			boolean flag = false;
			// Whitespace-only input trims to "" and counts as no reason.
			String hiddenReason = reasonEdit.getText().toString().trim();
			if (!"".equals(hiddenReason)) {
				flag = true;
			}
			if (flag) {
				new RefuseReasonSubmitTask(this).execute();
			} else {
				ToastUtil.showToast(R.string.reject_reason);
			}
			break;
		case R.id.refuse_cancel_bt:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.refuse_reason);

		reasonEdit = (EditText) findViewById(R.id.refuse_editText);

		sureButton = (Button) findViewById(R.id.refuse_sure_bt);
		cancelButton = (Button) findViewById(R.id.refuse_cancel_bt);
		reasonEdit.setText(reasonText);
		sureButton.setText(getResources().getString(android.R.string.ok));
		cancelButton
				.setText(getResources().getString(android.R.string.cancel));

		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.transact_dyname_dlg_transact));

	}

	@Override
	protected void onStop() {
		// Clearing the static text on stop means a later opening without a new start shows an
		// empty box instead of the old reason.
		reasonText = "";

		super.onStop();
	}

}
