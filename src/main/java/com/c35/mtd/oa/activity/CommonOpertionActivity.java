/*
 * Shows a contact's name and that contact's numbers, from which the user picks one for a call or a
 * text message. start() puts the number list and the operation type into static fields, and only
 * the name into the Intent. The list and type therefore come from the most recent start() call,
 * not from the Intent that launched the screen.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人有多个号码时选择一个来拨打或发短信
 */
public class CommonOpertionActivity extends BaseActivity {

	/**
	 * 每项为{号码, 号码类型}
	 */
	static List<String[]> phoneNumbers = new ArrayList<String[]>();
	/**
	 * 0 拨打电话，1 发短信
	 */
	static int operationType;

	static void start(Activity activity, List<String[]> numbers, String contactName, int type) {
		phoneNumbers = numbers;
		operationType = type;
		Intent intent = new Intent(activity, CommonOpertionActivity.class);
		intent.putExtra("contactName", contactName);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.common_operation);
		((TextView) findViewById(R.id.contact_name)).setText(getIntent().getStringExtra("contactName"));
		ListView listView = (ListView) findViewById(R.id.phone_numbers);
		listView.setAdapter(new CommonOperationAdapter(this));
		listView.setOnItemClickListener(new CommonOperationItemClickListener(this));
	}

	/**
	 * The empty string is Phone.getTypeLabel's custom label, which it uses only for the custom
	 * number type.
	 */
	final CharSequence getPhoneTypeLabel(int type) {
		return Phone.getTypeLabel(getResources(), type, "");
	}
}
