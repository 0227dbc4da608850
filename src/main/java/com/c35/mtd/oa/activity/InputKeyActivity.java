/*
 * Numeric keypad screen for entering the locally stored safe password. Each digit button has its
 * own listener, and appendDigit adds a button's label to the field up to 20 characters, while the
 * clear and confirm buttons go to ClearInputClickListener and PasswordCheckClickListener. On each
 * resume the field is emptied, the shared AppConfig.errorState is reset to 0 and copied into
 * state, and the screen closes itself when no "safe_password" preference is set. Back sends the
 * user to the home screen.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.CommonUtils;

/**
 * 类说明 C35OPEN触控密码输入界面
 */
public class InputKeyActivity extends BaseActivity {
	EditText passwordInput;
	private Button oneButton;

	private Button twoButton;
	private Button threeButton;
	private Button fourButton;
	private Button fiveButton;
	private Button sixButton;
	private Button sevenButton;
	private Button eightButton;
	private Button nineButton;
	private Button zeroButton;
	private Button sureButton;
	private Button clearButton;

	// 记录输入的值
	StringBuffer inputBuffer;
	int inputLength;
	Handler handler = new PasswordMaskHandler(this);

	// 登录锁定状态
	int state = 0;
	
	/**
	 * Starts the screen with a plain explicit intent and no extra flags.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, InputKeyActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The length check runs before appending, so a field holding 19 characters still accepts one
	 * more (reaching 20), and one holding 20 accepts nothing; trimmed spaces do not count toward
	 * the limit.
	 */
	public final void appendDigit(Button button) {
		String buttonText = button.getText().toString();
		if (passwordInput.getText().toString().trim().length() > 19)
			return;
		passwordInput.append(buttonText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(4, 4);
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, which Android requires before content
		// is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.safe_input_password);
		// Pending activities in ActivityStack are finished first, then this one is registered as
		// pending.
		ActivityStack.getInstance().finishPendingActivities();
        ActivityStack.getInstance().addPendingActivity(this);
		passwordInput = (EditText) findViewById(R.id.new_password);
		passwordInput.setHint(R.string.hint_four);

		// Listener class numbers do not follow the digits: one uses KeyPadClickListener3, nine
		// uses KeyPadClickListener1, zero uses KeyPadClickListener2, and eight is wired before
		// seven.
		oneButton = (Button) findViewById(R.id.one);
		oneButton.setOnClickListener(new KeyPadClickListener3(this));
		twoButton = (Button) findViewById(R.id.two);
		twoButton.setOnClickListener(new KeyPadClickListener4(this));
		threeButton = (Button) findViewById(R.id.three);
		threeButton.setOnClickListener(new KeyPadClickListener5(this));
		fourButton = (Button) findViewById(R.id.four);
		fourButton.setOnClickListener(new KeyPadClickListener6(this));
		fiveButton = (Button) findViewById(R.id.five);
		fiveButton.setOnClickListener(new KeyPadClickListener7(this));
		sixButton = (Button) findViewById(R.id.six);
		sixButton.setOnClickListener(new KeyPadClickListener8(this));
		eightButton = (Button) findViewById(R.id.eight);
		eightButton.setOnClickListener(new KeyPadClickListener9(this));
		sevenButton = (Button) findViewById(R.id.seven);
		sevenButton.setOnClickListener(new KeyPadClickListener10(this));
		nineButton = (Button) findViewById(R.id.nine);
		nineButton.setOnClickListener(new KeyPadClickListener1(this));
		zeroButton = (Button) findViewById(R.id.zero);
		zeroButton.setOnClickListener(new KeyPadClickListener2(this));
		clearButton = (Button) findViewById(R.id.clear);
		clearButton.setOnClickListener(new ClearInputClickListener(this));
		sureButton = (Button) findViewById(R.id.sure);
		sureButton.setOnClickListener(new PasswordCheckClickListener(this));
        
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
             boolean result;
                // Back is consumed after going home; any other key is passed to onKeyUp with the
                // down event, so super.onKeyDown is never called here.
                switch (keyCode) {
		     case KeyEvent.KEYCODE_BACK:
		    	 CommonUtils.goToHome(this);
			      result=true;
			      break;
	         default:
			     result=onKeyUp(keyCode, event);
		                break;
		     }
		  return result;
	}


	@Override
	protected void onResume() {
		// Emptied on every resume so that digits typed earlier are not shown when the screen
		// returns.
		passwordInput.setText("");
		
		AppConfig.errorState = 0;
                state = AppConfig.errorState;
		
		// A missing preference reads as the default "", so the screen closes both when the
		// password was never set and when it was cleared; super.onResume is still called
		// afterwards, as Android requires.
		if ("".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("safe_password", ""))) {
			this.finish();
		}
		
		super.onResume();
	}
}
