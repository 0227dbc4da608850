/*
 * Lets the user pick a step to return a workflow instance to and enter a reason. start loads the
 * instance's steps from AffairDatabaseHelper into the static stepList, stores the ids, clears
 * stepItems and reasonText, and opens the screen for a result with request code 7. onCreate fills
 * the step spinner from stepList and prefills the reason. Confirm runs ReturnReasonSubmitTask only
 * for a non-empty trimmed reason. The static fields carry the caller's values, so start has to run
 * before the activity is created.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairStep;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;

public class ReturnResonActivity extends BaseActivity implements
		View.OnClickListener {
	public static String reasonText;
	static long taskId;
	static int stepIndex;
	static long instanceId;
	Spinner stepSpinner;
	EditText reasonEdit;
	private Button sureButton;
	private Button cancelButton;
	static ArrayList stepItems;
	/**
	 * Filled by start from getSteps(instanceId); onCreate uses its size to decide whether the step
	 * picker appears.
	 */
	public static ArrayList stepList = new ArrayList(); // 返回到的节点的list
	ProgressDialog loadingDialog;

	public static void start(Activity activity, long taskId, long instanceId) {
		ArrayList<AffairStep> temp = AffairDatabaseHelper.getSteps(instanceId);
		stepList = temp;
		ReturnResonActivity.instanceId = instanceId;
		ReturnResonActivity.taskId = taskId;
		stepItems = null;
		// A null reasonText makes the later setText(null) leave the edit box empty.
		reasonText = null;
		Intent intent = new Intent();
		intent.setClass(activity, ReturnResonActivity.class);
		((Activity) activity).startActivityForResult(intent, 7);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_bt:
			boolean flag = false;
			String reason = reasonEdit.getText().toString().trim();
			if (!"".equals(reason)) {
				flag = true;
			}
			if (flag) {
				new ReturnReasonSubmitTask(this).execute();
			} else {
				ToastUtil.showToast(R.string.return_reason);
			}
			break;
		case R.id.cancel_bt:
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
		setContentView(R.layout.return_reason);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage(getString(R.string.transact_dyname_dlg_transact));

		stepSpinner = (Spinner) findViewById(R.id.steps);
		// With zero or one step there is nothing to choose, so the step row is hidden and the
		// spinner gets no adapter.
		if (stepList.size() == 0 || stepList.size() == 1) {
			findViewById(R.id.setp_layout).setVisibility(View.GONE);
		} else {
			ArrayAdapter adapter = new ArrayAdapter(this,
					R.layout.simple_spinner_item);
			for (int i = 0; i < stepList.size(); i++) {
				// Each entry shows its stepName, so spinner position i matches stepList index i.
				AffairStep entity = (AffairStep) stepList.get(i);
				adapter.add(entity.stepName);
			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stepSpinner.setAdapter(adapter);
			// The last step is preselected, e.g. position 2 with three steps; in this branch the
			// count is always at least two.
			if (adapter.getCount() > 1) {
				stepSpinner.setSelection(adapter.getCount() - 1);
			}
		}
		reasonEdit = (EditText) findViewById(R.id.editText);
		reasonEdit.setText(reasonText);
		sureButton = (Button) findViewById(R.id.sure_bt);
		sureButton.setText(getResources().getString(android.R.string.ok));
		cancelButton = (Button) findViewById(R.id.cancel_bt);
		cancelButton.setText(getResources().getString(android.R.string.cancel));

		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

	@Override
	protected void onStop() {
		// Clearing the static text here keeps an old reason from reappearing in a later instance.
		reasonText = "";
		super.onStop();
	}

}
