/*
 * Shows the quick-experience choice screen, with a personal-experience button and a cloud-platform
 * button that share one click listener. onCreate writes "select" to the selectplat_flag preference
 * in "oa_version". The back key clears that flag to empty, reopens the login screen and finishes
 * this activity. startExperienceLogin makes both buttons unclickable and starts LoginTask3 with a
 * fixed experience account. The login progress dialog is created when dialog id 1 is requested.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.widget.ActionBarHelper;

/**
 * 快速体验选择界面
 */
public class TwoQuickExperienceActivity extends BaseActivity{

	/** 个人体验按钮 */
	Button personButton;
	
	/** 云平台体验按钮 */
	Button platformButton;
	
	/** 是否正在登录 */
	boolean loggingIn = false;
	
	/** 登录时进度条 */
	ProgressDialog loginDialog;
	
	/**
	 * A single listener instance, built during field initialization with this activity, serves
	 * both buttons.
	 */
	View.OnClickListener clickListener = new QuickExperienceClickListener(this);
	
	/** 启动界面 */
	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, TwoQuickExperienceActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}
	
	/** 使用体验账号登录 */
	static void startExperienceLogin(TwoQuickExperienceActivity activity) {
		// The personal button is disabled here and the platform button in showProgress, so a
		// second login cannot start while LoginTask3 runs.
		activity.personButton.setClickable(false);
		MailAddress account = new MailAddress("demo_user", "YOUR_PASSWORD", "demo.example");
		new LoginTask3(activity).execute(new MailAddress[]{account});
		activity.showProgress();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature is requested before setContentView, because window features
		// must precede content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.twoquickexperience);
		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);
		
		SharedPreferences voPre = getSharedPreferences("oa_version", Context.MODE_PRIVATE);
		SharedPreferences.Editor VERSIONS = voPre.edit();
		VERSIONS.putString("selectplat_flag","select");
		// commit writes the flag synchronously, so it is stored before the screen is used.
		VERSIONS.commit();
		
		LayoutInflater layoutInflater = getLayoutInflater();
		LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.actionbar_title_cloud_office, null);
		TextView titleView = (TextView) linearLayout.findViewById(R.id.cloud_office_title);
		titleView.setText(R.string.quick_experience);
		ActionBarHelper actionBarHelper = new ActionBarHelper(TwoQuickExperienceActivity.this);
		actionBarHelper.setTitleView(linearLayout);
		// The home-up listener receives the same preference editor opened above.
		actionBarHelper.setHomeUpListener(new QuickExperienceLogoutListener(this, VERSIONS));
		// 个人体验
		personButton = (Button) findViewById(R.id.person_experience);
		personButton.setOnClickListener(clickListener);
		platformButton = (Button) findViewById(R.id.cloud_office_platform);
		platformButton.setOnClickListener(clickListener);
	}

	/**
	 * 登录进行中，单位申请按钮不可用；失败时LoginTask3恢复两个按钮
	 */
	final void showProgress() {
		platformButton.setClickable(false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id) {
		case 1:
			// Only id 1 is handled; any other id returns null.
			loginDialog = this.createProgressDialog(getString(R.string.switch_activity_dlg_login), false);
			dialog = loginDialog;
			break;
		}
		
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是哪个按钮按下了
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences voPre = getSharedPreferences("oa_version", Context.MODE_PRIVATE);
			SharedPreferences.Editor VERSIONS = voPre.edit();
			// The flag is cleared before login is reopened, so the experience choice no longer
			// reads as selected.
			VERSIONS.putString("selectplat_flag","");
			VERSIONS.commit();
			LoginActivity.start(this);
			ActivityStack.getInstance();
			ActivityStack.finishActivity(this);
			// Returning false reports the back key as not handled after this activity has already
			// been finished through the stack.
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
}
