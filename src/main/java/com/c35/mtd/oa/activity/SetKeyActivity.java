/*
 * Screen for entering a numeric safety password on an on-screen keypad. Each digit button appends
 * its own label to the password field, and separate listener classes holding this activity handle
 * the clear and confirm buttons. bindViews wires every button and reads "safe_password" from the
 * default SharedPreferences; a stored value sets hasPassword, keeps the value in savedPassword and
 * changes the hint. onResume empties the field, resets the state fields when no password is
 * stored, then calls bindViews again, so on first launch bindViews runs twice, from onCreate and
 * from onResume.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.c35.mtd.oa.R;

public class SetKeyActivity extends BaseActivity {
	/**
	 * Set by start to the context that opened this screen.
	 */
	public static Context context;
	EditText passwordEdit;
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
	String input = "";
	String savedPassword = "";
	boolean inputReady = false;
	boolean hasPassword = false;
	int digitCount = 0;

	public static void start(Context context1) {
		context = context1;
		Intent intent = new Intent();
		intent.setClass(context1, SetKeyActivity.class);
		context1.startActivity(intent);
	}

	static void clearHasPassword(SetKeyActivity activity) {
		activity.hasPassword = false;
	}

	/**
	 * The trimmed length is checked before appending, so input grows to 20 characters: at 19 one
	 * more digit is added, and at 20 further presses are ignored.
	 */
	public final void appendDigit(Button button) {
		String digit = button.getText().toString();
		String password = passwordEdit.getText().toString().trim();
		if (password.length() <= 19) {
			passwordEdit.append(digit);
		}
	}

	private void bindViews() {
		passwordEdit = (EditText) findViewById(R.id.new_password);
		oneButton = (Button) findViewById(R.id.one);
		// Each key gets its own listener class holding this activity; the class suffixes don't
		// follow the digit order, e.g. zero uses SetKeyPadClickListener2.
		oneButton.setOnClickListener(new SetKeyPadClickListener1(this));
		twoButton = (Button) findViewById(R.id.two);
		twoButton.setOnClickListener(new SetKeyPadClickListener3(this));
		threeButton = (Button) findViewById(R.id.three);
		threeButton.setOnClickListener(new SetKeyPadClickListener4(this));
		fourButton = (Button) findViewById(R.id.four);
		fourButton.setOnClickListener(new SetKeyPadClickListener5(this));
		fiveButton = (Button) findViewById(R.id.five);
		fiveButton.setOnClickListener(new SetKeyPadClickListener6(this));
		sixButton = (Button) findViewById(R.id.six);
		sixButton.setOnClickListener(new SetKeyPadClickListener7(this));
		eightButton = (Button) findViewById(R.id.eight);
		eightButton.setOnClickListener(new SetKeyPadClickListener8(this));
		sevenButton = (Button) findViewById(R.id.seven);
		sevenButton.setOnClickListener(new SetKeyPadClickListener9(this));
		nineButton = (Button) findViewById(R.id.nine);
		nineButton.setOnClickListener(new SetKeyPadClickListener10(this));
		zeroButton = (Button) findViewById(R.id.zero);
		zeroButton.setOnClickListener(new SetKeyPadClickListener2(this));
		clearButton = (Button) findViewById(R.id.clear);
		clearButton.setOnClickListener(new SetKeyClearClickListener(this));
		sureButton = (Button) findViewById(R.id.sure);
		sureButton.setOnClickListener(new SetKeyConfirmClickListener(this));
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		String safePwd = sharedPreferences.getString("safe_password", "");
		// An empty stored value counts as no password; only a non-empty one sets hasPassword and
		// savedPassword.
		if (!"".equals(safePwd)) {
			hasPassword = true;
			savedPassword = safePwd;
			passwordEdit.setHint(getResources().getString(R.string.hint_three));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.safe_set_password);
		bindViews();
	}

	@Override
	protected void onResume() {
		// The field is cleared on every resume, so a partly typed password is dropped when the
		// screen returns.
		passwordEdit.setText("");
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		String safePwd = sharedPreferences.getString("safe_password", "");
		// With no stored password the input and state fields are reset; when one is stored they
		// are left as they were.
		if ("".equals(safePwd)) {
			passwordEdit.setHint(R.string.hint_one);

			inputReady = false;
			hasPassword = false;
			input = "";

			savedPassword = "";

			inputReady = false;
			hasPassword = false;

		}
		digitCount = 0;
		// Reading the preference again here picks up a password saved while the screen was in the
		// background.
		bindViews();
		super.onResume();
	}

}
