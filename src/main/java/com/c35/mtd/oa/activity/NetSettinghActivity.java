/*
 * Shows a prompt when AppConfig.errorState is nonzero, letting the user open the device settings
 * or dismiss it. The static launching flag set by launchIfOffline stops a second prompt from
 * starting while one is pending. The flag is cleared when the user clicks in the prompt or presses
 * Back.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.util.ActivityStack;

public class NetSettinghActivity extends BaseActivity implements View.OnClickListener {

	private Button sureButton;
	private Button cancelButton8;
	
	/**
	 * avoiding triggering multiple activities
	 */
	private static boolean launching = false;
	/**
	 * Starts this activity only when errorState is nonzero and no launch is pending; NEW_TASK lets
	 * a non-activity context start it.
	 */
	public static void launchIfOffline(Context context){
		if(AppConfig.errorState!=0){
			if(launching){
				return;
			}
			launching = true;
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, NetSettinghActivity.class);
			context.startActivity(intent);
		}
		return;
	}
	
	@Override
	public void onClick(View v) {
		// Cleared before the switch, so a later launchIfOffline call can open the prompt again
		// after any click.
		launching = false;
		switch (v.getId()) {
		// Go to system settings
		case R.id.net_setting_sure:
			// API 11 and up opens the main settings screen; older versions open wireless settings.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			} else {
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.net_setting_cancle:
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
		// To remove the title bar
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Content is set only after the no-title feature is requested, since Android rejects
		// feature requests once content is added.
		setContentView(R.layout.net_setting);
		// find ID
		sureButton = (Button) findViewById(R.id.net_setting_sure);
		cancelButton8 = (Button) findViewById(R.id.net_setting_cancle);
		sureButton.setOnClickListener(this);
		cancelButton8.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back also clears the flag; the key is then handled by the base class's
			// handleKeyEvent.
			launching = false;
			break;
		default:
			break;
		}
		return super.handleKeyEvent(keyCode, event, this);
	}

}
