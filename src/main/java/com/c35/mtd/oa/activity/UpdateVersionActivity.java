/*
 * Shows a version-update prompt whose behaviour depends on the update type passed to start. Type
 * "0" is optional: it has a cancel button, and back simply closes. Any other value is mandatory:
 * cancel is hidden, and back goes to the home screen. start keeps the caller context, type and
 * version name in static fields. onResume uses the downloaded flag and resumeCount to switch to a
 * re-download prompt. Once more than eight hours have passed since the last download time, it
 * closes every stacked activity.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.CommonUtils;

/**
 * 更新版本提示框
 */
public class UpdateVersionActivity extends BaseActivity {
	/**
	 * Set by start to the launching context.
	 */
	public static Context context;
	
	/**
	 * "0" means the update is optional; any other value, including null, is treated as mandatory.
	 */
	static String updateType;
	
	static String versionName;
	
	/** 文本提示框 */
	private TextView messageView;
	
	/** 确定按钮 */
	private Button sureButton;
	
	/** 取消按钮 */
	private Button cancelButton13;
	
	/**
	 * When true, the next onResume clears it and goes to the home screen.
	 */
	boolean downloaded = false;
	
	/**
	 * At 1, onResume shows the re-download prompt and moves the count to 2. Above 1, it checks how
	 * long ago the last download was.
	 */
	int resumeCount = 0;
	
	Handler handler = new UpdateVersionHandler(this);
	
	public static void start(Context ctx, String versionName, String updateType) {
		UpdateVersionActivity.context = ctx;
		UpdateVersionActivity.updateType = updateType;
		UpdateVersionActivity.versionName = versionName;
		Intent intent = new Intent();
		intent.setClass(ctx, UpdateVersionActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 去掉自带的标题
		setContentView(R.layout.update_version);
		
		messageView = (TextView) findViewById(R.id.text_view);
		
		sureButton = (Button) findViewById(R.id.sure_bt);
		sureButton.setText(getResources().getString(android.R.string.ok));
		sureButton.setOnClickListener(new BrowserOpenClickListener(this));

		cancelButton13 = (Button) findViewById(R.id.cancel_bt);
		if("0".equals(UpdateVersionActivity.updateType)) {
			cancelButton13.setOnClickListener(new CloseClickListener(this));
			messageView.setText(getResources().getString(R.string.update_version));
		} else {
			cancelButton13.setVisibility(View.GONE);
			messageView.setText(getResources().getString(R.string.update_version_must));
		}
	}
	
	// 按返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back is consumed in both cases. A mandatory prompt resets the saved check time to 0
			// and goes to the home screen instead of just closing.
			if("0".equals(UpdateVersionActivity.updateType)) {
				finish();
			} else {
				// 重置上次检查版本的时间
				SharedPreferences sharedPreference = PreferenceManager
						.getDefaultSharedPreferences(UpdateVersionActivity.this);  
				sharedPreference.edit().putLong("lastCheckVersionTime", 0).commit();
				CommonUtils.goToHome(UpdateVersionActivity.this);
				long lastDownLoadTime = sharedPreference.getLong("lastDownLoadTime", 0);
				long nowTime = System.currentTimeMillis();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		if(this.downloaded) {
			this.downloaded = false;
			CommonUtils.goToHome(UpdateVersionActivity.this);
		}
		if(resumeCount > 1) {
			SharedPreferences sharedPreference = PreferenceManager
					.getDefaultSharedPreferences(UpdateVersionActivity.this); 
			long lastDownLoadTime = sharedPreference.getLong("lastDownLoadTime", 0);
			long nowTime = System.currentTimeMillis();
			// 8*60*60*1000 is eight hours in milliseconds; a resume nine hours after the saved
			// download time closes this and all stacked activities. A missing lastDownLoadTime
			// reads as 0, so the gap exceeds eight hours.
			if(nowTime - lastDownLoadTime > 8*60*60*1000) {
				this.finish();
				ActivityStack.getInstance();
				ActivityStack.finishAllActivities();
			}
		} else if(resumeCount == 1) {
			// Both buttons are shown, the message switches to the already-downloaded text, and OK
			// is relabeled for re-download. Moving resumeCount to 2 keeps this branch from running
			// again.
			sureButton.setVisibility(View.VISIBLE);
			cancelButton13.setVisibility(View.VISIBLE);
			messageView.setText(getResources().getString(R.string.had_download));
			sureButton.setText(getResources().getString(R.string.re_download));
			cancelButton13.setVisibility(View.VISIBLE);
			// In this state cancel gets its own listener, replacing the close listener set in
			// onCreate for the optional type.
			cancelButton13.setOnClickListener(new UpdateCheckClickListener(this));
			resumeCount++;
		}
		super.onResume();
	}

}
