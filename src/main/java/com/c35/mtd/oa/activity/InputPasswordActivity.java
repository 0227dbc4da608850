/*
 * Checks the account's login password before wiping the locally stored safe password.
 * launchWithAction stores the requested action in a static field that onClick reads later: "reset"
 * clears the preference, "clear" clears it and opens SetKeyActivity, and for any other action only
 * the success toast and finish happen. Cancel returns to InputKeyActivity, and the activity
 * finishes itself whenever it is paused.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.ToastUtil;

public class InputPasswordActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Static, so every instance reads the value from the most recent launchWithAction call; it
	 * keeps its last value across launches.
	 */
	private static String action;
	private TextView infoText;
	private Button sureButton;
	private Button cancelButton7;
	private EditText passwordInput;
	public static void launchWithAction(Context context,String acti) {
		action = acti;
		Intent intent = new Intent();
		intent.setClass(context, InputPasswordActivity.class);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().pushActivity(this);
		
		Window window = getWindow();
		// The no-title feature must be requested before setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(4,4);
		
		setContentView(R.layout.input_password);
		
		infoText = (TextView) findViewById(R.id.show_info);
		MailAddress ma = OAApp.getAccount(this);
		String account = ma.account + "@" + ma.domain;
		infoText.setText(getResources().getString(R.string.errors_info, account));
    	
		passwordInput = (EditText) findViewById(R.id.new_password);
		
		sureButton = (Button) findViewById(R.id.delete_sure_bt);
		cancelButton7 = (Button) findViewById(R.id.delete_cancel_bt);
		sureButton.setText(getResources().getString(android.R.string.ok));
		cancelButton7.setText(getResources().getString(android.R.string.cancel));
		
		sureButton.setOnClickListener(this);
		cancelButton7.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause means that leaving the screen in any way discards it together with
		// anything typed.
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_sure_bt:
			String value = passwordInput.getText().toString();
			// The empty check uses the untrimmed text, so input made only of spaces is compared as
			// a password.
			if("".equals(value)) {
				ToastUtil.showToast(R.string.password_empty);
			}else if(OAApp.getAccount(this).password.equals(value)){
				if("reset".equals(action)){
					PreferenceManager.getDefaultSharedPreferences(this).edit().putString("safe_password","").commit();
				}else if("clear".equals(action)){
					PreferenceManager.getDefaultSharedPreferences(this).edit().putString("safe_password","").commit();
					SetKeyActivity.start(this);
				}
				// Reached for any matching password, even when the action is neither "reset" nor
				// "clear".
				ToastUtil.showToast(R.string.hint_one);
				this.finish();
			}else{
				ToastUtil.showToast(R.string.password_error2);
			}
			break;

		case R.id.delete_cancel_bt:
			// Finishes this screen and reopens the keypad screen so that the user can try the safe
			// password again.
			finish();
			InputKeyActivity.launch(this);
			break;
		}
		
	}

}
