/*
 * Lets the user add another mail account and sign it in. On tapping confirm, onClick runs its
 * checks in order: network, blank fields, address format, reserved names, and whether the account
 * is already stored. The first check that fails shows a message and stops. If all pass, the
 * address is split into local part and lower-cased domain, the affair database is initialised, and
 * an AccountLoginTask is started with the result. onCreate must run first, since it binds the
 * views, the progress dialog and both button listeners.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.StringUtil;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.Locale;

/**
 * 添加帐号
 */
public class AccountAddActivity extends BaseActivity implements OnClickListener{
	EditText usernameEdit; //帐号
	EditText passwordEdit; //密码
	private Button sureButton; //确定
	private Button cancelButton2;
	CheckBox currentAccountCheckBox;
	/**
	 * Built in onCreate with the login message; the dialog itself does not show it.
	 */
	ProgressDialog progressDialog; // 创建一个loading dialog
	boolean requestPending = false;
	
	/**
	 * The context is cast to Activity, so callers must pass an Activity; request code 21 marks the
	 * result in the caller's onActivityResult.
	 */
	public static void launch(Context context){
		Intent intent = new Intent();
		intent.setClass(context, AccountAddActivity.class);
		((Activity)context).startActivityForResult(intent, 21);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定按钮
		case R.id.sure_bt:
			// Spaces are stripped from the account name only; the password is kept exactly as
			// typed.
			String userName = StringUtil.removeSpaces(usernameEdit
					.getText().toString());
			String password = passwordEdit.getText().toString();
			String domain = "";

			// The network is checked before any input check, so an offline user gets the network
			// settings screen rather than a validation message.
			if(!NetworkStateChecker.checkNetwork(this,true)){
				NetSettinghActivity.launchIfOffline(this);
				return;
			}
			
			if (CommonUtils.isBlank(userName) || CommonUtils.isBlank(password)) {
				ToastUtil.showToast(R.string.login_errorMessage);
				return;
			}
			if (!CommonUtils.isValidEmail(userName)) {
				ToastUtil.showToast(R.string.login_username_errorFormate);
				return;
			}
			
			if (userName.toString().contains("useradmin") || userName.toString().contains("checkadmin")) {
				ToastUtil.showToast(R.string.user_admin_notice);
				return;
			}
			
			// The lookup uses the full address as typed, before it is split below.
			if(UserDbHelper.getInstance(this).getUser(userName)!=null){
				ToastUtil.showToast(R.string.account_exist);
				return;
			}
			
			int index = userName.indexOf("@");
			if (index != -1) {
				domain = userName.substring(index + 1).toLowerCase(Locale.getDefault());
				userName = (userName.substring(0, index));
				usernameEdit.setText(userName+"@"+domain);
			}
			
			
			// The affair database is initialised before the login task starts, so the task finds
			// it ready.
			AffairDatabaseHelper.initialize(this);

			MailAddress account = new MailAddress(userName,password,domain);
			
			AccountLoginTask task = new AccountLoginTask(this);
			task.execute(new MailAddress[] { account });
			
			hideKeyboard();
			break;
		// 取消按钮
		case R.id.cancel_bt:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);
		
		// The window feature has to be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_add);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.switch_activity_dlg_login));
		
		currentAccountCheckBox = (CheckBox)findViewById(R.id.as_curr_account);
		
		usernameEdit =(EditText)findViewById(R.id.username);
		passwordEdit =(EditText)findViewById(R.id.password);
		
		// In test mode the fields are filled with the configured test credentials.
		if(AppConfig.testMode){
			usernameEdit.setText(AppConfig.testAccount);
			passwordEdit.setText(AppConfig.testPassword);
		}
		
		usernameEdit.setOnFocusChangeListener(new AccountAddEmailFocusListener(this));
		sureButton = (Button) findViewById(R.id.sure_bt);
		cancelButton2 = (Button) findViewById(R.id.cancel_bt);
		
		sureButton.setText(getResources().getString(R.string.add_bind));
		cancelButton2.setText(getResources().getString(android.R.string.cancel));
		
		// 为按钮绑定监听事件
		sureButton.setOnClickListener(this);
		cancelButton2.setOnClickListener(this);
	}

}
