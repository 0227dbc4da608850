/*
 * Confirms and carries out removal of one stored account, whose address arrives in the delUserId
 * extra. onCreate sorts the request into one of three cases and sets the flags that
 * clearAccountData reads later. The account may not be the signed-in one. It may be the signed-in
 * one and the only account (isCurrentAccount). Or it may be the signed-in one while others remain,
 * in which case a radio list of the other accounts is built. Confirm starts an AccountDeleteTask.
 * The final helpers remove the user row, the per-account preferences, affair data, file cache and
 * tables, and stop the alarm service.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除帐号
 */
public class AccountDeleteActivity extends BaseActivity implements OnClickListener{
	private Button deleteSureButton; // 确定
	private Button deleteCancelButton; // 取消
	private RadioGroup userListGroup;

	// 删除帐号的顶部说明
	private TextView deleteTipView;
	/**
	 * Passed to OAApp.deleteUser when the signed-in account is removed while other accounts
	 * remain.
	 */
	String currentUserName = null;
	String deleteUserId = "";
	/**
	 * True only when the account being removed is the signed-in one and no other account is
	 * stored. This makes clearAccountData wipe the global settings as well.
	 */
	boolean isCurrentAccount = false;
	/**
	 * True when the account being removed matches OAApp's current user name.
	 */
	private boolean isDeletingCurrent = false;
	ConfigValues pendingTask = null;
	ProgressDialog progressDialog;
	
	/**
	 * Requires an Activity context because of the cast. onCreate reads the address back from the
	 * delUserId extra, and request code 22 identifies the result.
	 */
	public static void launch(Context context,String deleteUserId){
		Intent intent = new Intent();
		intent.setClass(context, AccountDeleteActivity.class);
		intent.putExtra("delUserId", deleteUserId);
		((Activity)context).startActivityForResult(intent, 22);
	}

	/**
	 * Returns null if the database returns null. Otherwise it returns every stored address except
	 * the one being removed, which is an empty list when that account is the only one.
	 */
	private List<String> loadOtherUsers() {
		List<MailAddress> users = UserDbHelper.getInstance(this).getAllUsers();
		if (users == null)
			return null;
		List<String> otherUsers = new ArrayList<String>();
		for (int i = 0; i < users.size(); i++) {
			MailAddress user = users.get(i);
			if (!user.address.equals(this.deleteUserId))
				otherUsers.add(user.address);
		}
		return otherUsers;
	}
	
	/**
	 * Sends an intent with the .STOP_ALARMMANAGER action through startService, so the service that
	 * handles that action stops the alarms.
	 */
	public final void stopAlarmService(){
		Intent intent = new Intent();
		intent.setAction(".STOP_ALARMMANAGER");
		startService(intent);
	}
	
	/**
	 * Removes the user row first. The second step uses both flags, so it runs only when the
	 * signed-in account is removed while others remain.
	 */
	public final void clearAccountData(){
		UserDbHelper.getInstance(this).deleteUser(this.deleteUserId);

		if(this.isDeletingCurrent && !this.isCurrentAccount)
			OAApp.deleteUser(this,currentUserName);
		
		// The preferences file is named after the address. It is cleared first and then the
		// first-login flag is written back, so the flag survives the clear.
		SharedPreferences.Editor editor = getSharedPreferences(this.deleteUserId, Context.MODE_PRIVATE).edit();
		editor.clear().commit();
		editor.putString("is_first_login_byuser", "0").commit();

		// When the last account is removed, the account cache, default preferences and push
		// settings are reset. Then one push marker is written, and which one depends on
		// AppConfig.showNotifications.
		if(isCurrentAccount){
			OAApp.resetAccountCache(this);
			// 如果删除的是当前账号，那么清空配置信息
			PreferenceManager.getDefaultSharedPreferences(this).edit().clear()
					.commit();
			PushConfigStore pushStore = PushConfigStore.getInstance(this);
			pushStore.resetPreferences();
			if (AppConfig.showNotifications)
				pushStore.putString("is35AsAccount", "1");
			else
				pushStore.putString("is35mailaccount", "1");
		}
	}

	/**
	 * 删除该帐号在本地数据库中的事务、公告
	 */
	final void clearAccountSettings() {
		// The helper is initialised before deleting, so deleteUserData has a database to work on.
		AffairDatabaseHelper.initialize(this);
		AffairDatabaseHelper.deleteUserData(this.deleteUserId);
	}

	/**
	 * 删除35OA的文件缓存和数据库缓存
	 */
	final void clearCache() {
		// Deletes the app folder on external storage and two cached tables. The folder removal
		// does not depend on which account is being removed.
		FileUtils.deletePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/35.com/35oa/");
		DateUtil.deleteTable("35pendingAffair");
		DateUtil.deleteTable("t_userInfo");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确定按钮
		case R.id.delete_sure_bt:
			// The removal runs in an AccountDeleteTask rather than directly in the click handler.
			AccountDeleteTask deleteTask = new AccountDeleteTask(this);
			deleteTask.execute();
			break;
		// 取消按钮
		case R.id.delete_cancel_bt:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_delete);
		// 获取传递来的userName
		this.deleteUserId = getIntent().getStringExtra("delUserId");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.deleteing));
		deleteTipView = (TextView) findViewById(R.id.delete_editText);

		// The address is compared with the signed-in user name to pick the tip text and the flow.
		isDeletingCurrent = this.deleteUserId.equals(OAApp.getUserName(this));
		if (!isDeletingCurrent) {
			// The address is coloured purple by finding it inside the formatted message. For
			// example, at index 7 with length 7 the span covers 7 to 14. The string resource must
			// contain the address, otherwise indexOf returns -1 and setSpan fails.
			SpannableString s = new SpannableString(getResources().getString(
					R.string.del_account, this.deleteUserId));
			s.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.purple)), s.toString().indexOf(this.deleteUserId),
					s.toString().indexOf(this.deleteUserId)
							+ this.deleteUserId.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			deleteTipView.setText(s);

		} else {
			List<String> userList = loadOtherUsers();
			// A null or empty list means the signed-in account is the only one left.
			if (userList == null || loadOtherUsers().size() <= 0) {
				// 删除的是唯一的账户
				SpannableString s = new SpannableString(getResources()
						.getString(R.string.del_account_current,
								this.deleteUserId));
				s.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.purple)), s.toString()
						.indexOf(this.deleteUserId), s.toString().indexOf(
						this.deleteUserId)
						+ this.deleteUserId.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				deleteTipView.setText(s);

				// Marks the only-account case for clearAccountData.
				isCurrentAccount = true;
			} else {
				// 有多个账户，删除的是当前用户
				SpannableString s = new SpannableString(getResources()
						.getString(R.string.del_account, this.deleteUserId));
				s.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.purple)), s.toString()
						.indexOf(this.deleteUserId), s.toString().indexOf(
						this.deleteUserId)
						+ this.deleteUserId.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				deleteTipView.setText(s);

				// The scroll view holding the list is hidden, but the radio buttons are still
				// built and the listener gets the same list.
				findViewById(R.id.userListScrollView).setVisibility(
						View.GONE);
				userListGroup = (RadioGroup) findViewById(R.id.userListRadioGroup);
				userListGroup
						.setOnCheckedChangeListener(new AccountDeleteRadioListener(this,userList));
				for (int i = 0; i < userList.size(); ++i) {
					RadioButton rb = new RadioButton(this);
					rb.setText(userList.get(i));
					// Each button's id is its index in userList, so a checked id maps straight
					// back to an address. The first entry is checked by default.
					rb.setId(i);
					rb.setTextColor(getResources().getColor(R.color.gray));
					rb.setHeight(1);
					if (i == 0)
						rb.setChecked(true);
					userListGroup.addView(rb);
				}
			}
		}
		
		deleteSureButton = (Button) findViewById(R.id.delete_sure_bt);
		deleteCancelButton = (Button) findViewById(R.id.delete_cancel_bt);
		
		// The button labels come from the platform's own OK and Cancel strings.
		deleteSureButton.setText(getResources().getString(android.R.string.ok));
		deleteCancelButton.setText(getResources().getString(android.R.string.cancel));
		
		// 为按钮绑定监听事件
		deleteSureButton.setOnClickListener(this);
		deleteCancelButton.setOnClickListener(this);
	}
}
