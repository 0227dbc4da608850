/*
 * Login screen: the typed account must be a non-blank email and the password non-blank, then the
 * account is split at "@" into user name and lowercased domain and handed to LoginTask2 as a
 * MailAddress. Listeners created in onCreate drive attemptLogin, and dialog id 1 is the progress
 * dialog shown while logging in. The fields are package-private, so same-package helpers such as
 * LoginHandler and LoginTask2 can reach the buttons, progressDialog and loginRunning.
 */
package com.c35.mtd.oa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.StringUtil;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.Locale;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	EditText usernameEdit; // 帐号
	EditText passwordEdit; // 密码
	Button loginButton; // 登录
	Button experienceButton; // 快速体验
	ProgressDialog progressDialog;
	boolean loginRunning = false;
	LoginHandler handler = new LoginHandler(this);

	/**
	 * Callers include services and widgets, so the screen starts in a new task.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.pushActivity(this);
		// requestFeature must come before setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.bt_login);
		experienceButton = (Button) findViewById(R.id.bt_experience);
		// In test mode both fields are prefilled with the configured test account and password.
		if (AppConfig.testMode) {
			usernameEdit.setText(AppConfig.testAccount);
			passwordEdit.setText(AppConfig.testPassword);
		}
		usernameEdit.setOnFocusChangeListener(new EmailFocusListener(this));
		((CheckBox) findViewById(R.id.cb_show_password))
				.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
		// A single LoginClickListener instance is shared by the login and quick-experience
		// buttons.
		LoginClickListener listener = new LoginClickListener(this);
		loginButton.setOnClickListener(listener);
		experienceButton.setOnClickListener(listener);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// onCreateDialog runs only the first time id 1 is shown until removeDialog, so
		// progressDialog is assigned once and the same dialog is reused; it cannot be cancelled by
		// the back key.
		if (id == 1) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.switch_activity_dlg_login));
			progressDialog.setCancelable(false);
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * 校验输入后登录
	 */
	final void attemptLogin() {
		// Spaces are stripped from the account before it is checked, while the password is used
		// exactly as typed.
		String userName = StringUtil.removeSpaces(usernameEdit.getText().toString());
		String password = passwordEdit.getText().toString();
		if (CommonUtils.isBlank(userName) || CommonUtils.isBlank(password)) {
			ToastUtil.showToast(R.string.login_errorMessage);
			return;
		}
		if (!CommonUtils.isValidEmail(userName)) {
			ToastUtil.showToast(R.string.login_username_errorFormate);
			return;
		}
		int index = userName.indexOf("@");
		String domain = userName.substring(index + 1).toLowerCase(Locale.getDefault());
		userName = userName.substring(0, index);
		// Both buttons stop taking clicks before the task starts, so a second tap cannot launch
		// another login meanwhile.
		loginButton.setClickable(false);
		experienceButton.setClickable(false);
		hideKeyboard();
		new LoginTask2(this).execute(new MailAddress[] { new MailAddress(userName, password, domain) });
	}

	/**
	 * 没有SD卡时的提示，确定后仍然登录
	 */
	final Dialog buildNetworkDialog() {
		// OK goes to LoginDialogConfirmListener and cancel to DialogNoopListener.
		return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.no_sdcard)).setMessage(getString(R.string.save_moblie))
				.setPositiveButton(android.R.string.ok, new LoginDialogConfirmListener(this))
				.setNegativeButton(android.R.string.cancel, new DialogNoopListener(this)).create();
	}

	/**
	 * 删除35OA的文件缓存和数据库缓存
	 */
	final void clearLocalData() {
		// Removes the 35.com/35oa folder on external storage, then the two tables through
		// DateUtil.deleteTable.
		FileUtils.deletePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/35.com/35oa/");
		DateUtil.deleteTable("35pendingAffair");
		DateUtil.deleteTable("t_userInfo");
	}
}
