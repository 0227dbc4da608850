/*
 * Builds a menu of actions for one person identified by name and mail address. onCreate joins the
 * account and domain extras into contactInfo and looks up phone numbers for that address. It then
 * builds the list rows from string resources, so which rows exist depends on whether numbers were
 * found and whether a contact already exists. ContactItemClickListener acts on the chosen row.
 * downloadApp starts two worker threads under a download dialog, and onDestroy sets
 * downloadFinished and dismisses that dialog.
 */
package com.c35.mtd.oa.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人操作：打电话、发短信、发邮件、EQ交谈、编辑或新建联系人
 */
public class ContactActivity extends BaseActivity {

	ProgressDialog progressDialog;
	BaseAdapter operationAdapter;
	List<String[]> phoneNumbers;
	String contactName, displayName, emailUser, emailDomain, contactInfo;
	boolean hasPhoneNumber, downloadFinished;
	Handler handler = new ContactDownloadHandler(this, (byte) 0);

	/**
	 * 打开联系人：creatorName为显示的姓名，accountName@domain为邮箱，affairName用作邮件主题
	 */
	public static void start(Context context, String creatorName, String accountName, String domain, String affairName) {
		Intent intent = new Intent(context, ContactActivity.class);
		intent.putExtra("creatorName", creatorName);
		intent.putExtra("accountName", accountName);
		intent.putExtra("domain", domain);
		intent.putExtra("affairName", affairName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		Intent intent = getIntent();
		contactName = intent.getStringExtra("creatorName");
		emailUser = intent.getStringExtra("accountName");
		emailDomain = intent.getStringExtra("domain");
		displayName = intent.getStringExtra("affairName");
		contactInfo = emailUser + "@" + emailDomain;

		// 先查公司通讯录，没有再查手机通讯录
		phoneNumbers = getPhonesByEmail(contactInfo);
		if (phoneNumbers.size() == 0) {
			phoneNumbers = getEmailContactPhones(contactInfo);
		}
		hasPhoneNumber = phoneNumbers.size() > 0;

		List operations = new ArrayList();
		// With numbers and an existing contact the rows are call, text, mail, edit, add again, EQ
		// and back (7 rows). With no numbers and no contact they are mail, add, EQ and back (4
		// rows). A row's position therefore means something only together with these two flags.
		if (hasPhoneNumber) {
			addOperation(operations, R.string.call_operation_alert);
			addOperation(operations, R.string.message_operation_alert);
		}
		addOperation(operations, R.string.mail_operation_alert);
		if (hasContact(contactInfo)) {
			addOperation(operations, R.string.edit_contact_operation);
			addOperation(operations, R.string.addagain);
		} else {
			addOperation(operations, R.string.add_contact_operation_alert);
		}
		addOperation(operations, R.string.contact_with_eq);
		addOperation(operations, R.string.back);
		// Each row is a one-entry map whose "title" key feeds text1 of the platform's simple list
		// item.
		operationAdapter = new SimpleAdapter(this, operations, android.R.layout.simple_list_item_1,
				new String[] { "title" }, new int[] { android.R.id.text1 });

		((TextView) findViewById(R.id.contact_name)).setText(contactName);
		((TextView) findViewById(R.id.contact_email)).setText(contactInfo);
		ListView listView = (ListView) findViewById(R.id.contact_operations);
		listView.setAdapter(operationAdapter);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
	}

	private void addOperation(List operations, int titleId) {
		HashMap map = new HashMap();
		map.put("title", getString(titleId));
		operations.add(map);
	}

	@Override
	protected void onDestroy() {
		downloadFinished = true;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	final void showMailError() {
		ToastUtil.showToast(R.string.c35open_open_failed);
	}

	final void addAgain() {
		insertContactWithEmail(contactName, contactInfo);
	}

	final void addAgainWithPhone() {
		// Takes the first element of the first entry, the number itself, so phoneNumbers must be
		// non-empty, that is, hasPhoneNumber must be true.
		addContact(contactName, phoneNumbers.get(0)[0], contactInfo);
	}

	/**
	 * 打开EQ，带上自己和对方的帐号
	 */
	final void chatWithEq(String user, String peer) {
		// getLaunchIntentForPackage returns null when the package has no launch entry, so this
		// needs EQ to be installed.
		Intent intent = getPackageManager().getLaunchIntentForPackage("com.c35.eq");
		intent.putExtra("user", user);
		intent.putExtra("receiver", peer);
		startActivity(intent);
	}

	/**
	 * 没有安装邮件或EQ时下载安装：查询升级服务器，网络断开时提示下载失败
	 */
	final void downloadApp(String packageName) {
		// Cleared for this run; onDestroy sets it back to true.
		downloadFinished = false;
		progressDialog = createProgressDialog(getString(R.string.downLoading), true);
		progressDialog.setOnCancelListener(new ContactCancelListener(this));
		progressDialog.show();
		new Thread(new ContactLookupRunnable(this, packageName)).start();
		new Thread(new ContactNetworkPoller(this, (byte) 0)).start();
	}
}
