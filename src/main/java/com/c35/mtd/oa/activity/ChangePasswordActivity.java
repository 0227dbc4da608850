/*
 * Screen where the user enters a new password for the current account. start opens it in a new
 * task only while AppConfig.errorState is nonzero. Confirming reads the account from OAApp and the
 * push config from PushConfigStore, and calls PushService.startPush with false when appCode is
 * "1". It then stores the new password on the account object and hands that object to
 * PasswordChangeTask. An empty entry only shows a toast.
 */
package com.c35.mtd.oa.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.service.OAPushMessageReceiver;
import com.c35.mtd.oa.service.PushService;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;
import com.c35.mtd.oa.util.ToastUtil;

public class ChangePasswordActivity extends BaseActivity implements OnClickListener {

	private EditText passwordInput;
	private Button okButton;
	private Button cancelButton4;
	
	ProgressDialog progressDialog;
	
	ConfigValues account;
	
	public static void start(Context context) {
		
			// errorState is raised in BaseActivity.onResume and lowered in onPause; while it is
			// zero, nothing is opened.
			if(AppConfig.errorState != 0){
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, ChangePasswordActivity.class);
				context.startActivity(intent);
			}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_cancel_bt:
			finish();
			break;
		
		case R.id.delete_sure_bt:
			
			String newPwd = passwordInput.getText().toString();
			
			if (TextUtils.isEmpty(newPwd)) {
				ToastUtil.showToast(R.string.password_empty);
				return;
			}

			// With no current account nothing happens and the screen stays open. The push call
			// runs before the password is replaced, while the account object still holds the old
			// one.
			MailAddress currentAcc = OAApp.getAccount(ChangePasswordActivity.this);
			account=PushConfigStore.getInstance(ChangePasswordActivity.this).getPushConfig();
			if(currentAcc!=null){
				if (account!=null&&"1".equals(account.appCode)){
					OAPushMessageReceiver.logToFile("AccountDeleteActivity退订IPPush", ChangePasswordActivity.this);
					PushService.startPush(ChangePasswordActivity.this, currentAcc, false);
				}
				currentAcc.password = newPwd;
				PasswordChangeTask validateTask =new PasswordChangeTask(ChangePasswordActivity.this);
				validateTask.execute(new MailAddress[] { currentAcc });
			
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Pushed onto ActivityStack so BaseActivity's HOME and BACK handling can finish it.
		// super.onCreate has already closed any MessageActivity.
		ActivityStack.getInstance().pushActivity(ChangePasswordActivity.this);
		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_password);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.getString(R.string.refreashing));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		
		passwordInput = (EditText) this.findViewById(R.id.new_password);
		okButton = (Button) findViewById(R.id.delete_sure_bt);
		cancelButton4 = (Button) findViewById(R.id.delete_cancel_bt);
		
		okButton.setText(getResources().getString(android.R.string.ok));
		cancelButton4.setText(getResources().getString(android.R.string.cancel));
		
		okButton.setOnClickListener(this);
		cancelButton4.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates to BaseActivity.handleKeyEvent, which finishes this screen through
        // ActivityStack on BACK.
        return super.handleKeyEvent(keyCode, event, this);
	}
	
	
	
}
