/*
 * Collects feedback text and submits it, together with package, app version, device model, user
 * id, hardware and OS version, as name-value pairs. onCreate checks the network, sets up the edit
 * box and buttons, and makes a progress dialog. On confirm, onClick checks the network and the
 * text again, fills postParams, and then starts FeedbackSubmitTask with this activity.
 */
package com.c35.mtd.oa.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText feedbackEdit;
	private Button confirmButton;

	private Button cancelButton6;

	/**
	 * Name-value pairs appended in onClick just before FeedbackSubmitTask starts.
	 */
	ArrayList postParams = new ArrayList();

	/**
	 * Built in onCreate with the "submitting" message. Nothing in this class shows it.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.feedback_sure_bt:
			// When offline, the settings screen is offered and nothing is sent.
			if (!NetworkStateChecker.checkNetwork(this, true)) {
				NetSettinghActivity.launchIfOffline(this);
				break;
			}

			String feedback = feedbackEdit.getText().toString().trim();
			// The text is trimmed first, so input made only of whitespace is rejected as empty.
			if ("".equals(feedback)) {
				ToastUtil.showToast(R.string.feedback_not_null);
				break;
			}

			String userId = OAApp.getUserName(FeedbackActivity.this);// 用户邮箱地址
			
			String packageName = getPackageName();// 包名
			String pkgVersion = "";
			String hwv = Build.HARDWARE;// 硬件版本号
			String swv = Build.VERSION.RELEASE;// 操作系统版本号:2.2.3.4、4.2
			String moduleType = Build.MODEL;// String 手机型号
			// If the package lookup fails, pkgVersion stays "" and the feedback is still sent.
			try {
				pkgVersion = getPackageManager().getPackageInfo(packageName, 0).versionName;// 版本号
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			postParams.add(new BasicNameValuePair("pkgName", packageName));
			postParams.add(new BasicNameValuePair("pkgVersion", pkgVersion));
			postParams.add(new BasicNameValuePair("moduleType", moduleType));
			postParams.add(new BasicNameValuePair("userId", userId));
			postParams.add(new BasicNameValuePair("hwv", hwv));
			postParams.add(new BasicNameValuePair("swv", swv));
			postParams.add(new BasicNameValuePair("feedback", feedback));

			// 提交反馈
			new FeedbackSubmitTask(this).execute();

			break;
		case R.id.feedback_cancel_bt:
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);

		TextView title = (TextView) findViewById(R.id.feedback_title);
		title.setText(R.string.feedback);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.submitting));

		// finish() does not end onCreate, so the views below are still set up when starting
		// offline.
		if (!NetworkStateChecker.checkNetwork(this, true)) {
			NetSettinghActivity.launchIfOffline(this);
			finish();
		}

		feedbackEdit = (EditText) findViewById(R.id.feedback_editText);
		confirmButton = (Button) findViewById(R.id.feedback_sure_bt);
		cancelButton6 = (Button) findViewById(R.id.feedback_cancel_bt);

		feedbackEdit.setText("");
		confirmButton.setText(getResources().getString(android.R.string.ok));
		cancelButton6.setText(getResources().getString(android.R.string.cancel));

		confirmButton.setOnClickListener(this);
		cancelButton6.setOnClickListener(this);

	}

}
