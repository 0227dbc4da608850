/*
 * Builds the settings screen from the oa_setting_layout preference XML and fills each preference's
 * summary from the default SharedPreferences, the PushConfigStore singleton and the package's
 * version name. Every click or change is handed to a separate listener object built with this
 * activity. Those listeners share the quiet-period hour and minute fields that onCreate parses
 * from stored "HH:mm" strings. The lifecycle callbacks pass state through the static
 * AppConfig.autoSyncEnabled flag: onStop sets it, onResume reads it to decide whether to ask for
 * the safe password and then clears it, and onPause clears it too and lowers the
 * AppConfig.errorState counter that onResume raised.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.service.OAWidgetService;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.PushConfigStore;
import com.c35.mtd.oa.widget.ActionBarHelper;

/**
 * 主界面设置
 */
public class SettingActivity extends PreferenceActivity {

	/**
	 * Default shared preferences, assigned in onCreate; onResume reads through its own local copy
	 * instead of this field.
	 */
	SharedPreferences prefs ;
	
	ListPreference frequencyPreference ;
	ListPreference fontSizePreference ;
	
	CheckBoxPreference notifyPreference ;
	CheckBoxPreference previewRemindPreference ;
	CheckBoxPreference quietPreference ;
	CheckBoxPreference safePreference ;
	CheckBoxPreference pushNoticePreference ;
	
	private Preference resetPreference ;
	private Preference versionPreference ;
	private Preference feedbackPreference ;
	private Preference cloudOfficePreference ;
	private Preference wordPreference ;
	private Preference newVersionPreference ;
	Preference quietStartPreference,quietEndPreference;
	
	private TextView titleView;
	RingtonePreference ringtonePreference ;
	private ConfigValues account = null;
	
	/**
	 * Quiet-period bounds, defaulting to 22:00 to 07:00; onCreate overwrites all four from the
	 * stored startTime and endTime strings.
	 */
	int startHour = 22 ;
	int startMinute = 0 ;
	int endHour = 7 ;
	int endMinute = 0 ;
	/**
	 * Created along with the activity and passed to each TimePickerDialog that onCreateDialog
	 * builds.
	 */
	TimePickerDialog.OnTimeSetListener timeSetListener = new SettingTimeSetListener(this);

	/**
	 * Starting hour and minute for the picker dialog; onCreateDialog only reads them, so any new
	 * starting time must be set here before the dialog is created.
	 */
	private int pickerHour;

	private int pickerMinute;
/**
 * 进入设置界面的入口
 * 
 * @param context
 * 			上下文
 */
	public static void start(Context context) {
		// Explicit intent with no extras, started without a request code, so nothing comes back to
		// the caller.
		Intent intent = new Intent() ;
		intent.setClass(context, SettingActivity.class) ;
		context.startActivity(intent) ;
	}

 /**
  * 根据字体大小的值返回对应的显示文字
  * 
  * @param newValue
  * 			字体大小的值
  * @return 对应的显示文字
  */
	final String fontSizeLabel(int newValue) {
		// Maps the stored font size 1, 2 or 3 to the small, middle or large label; any other value
		// returns the empty string and the summary goes blank.
		String label = "" ;
		if(1 == newValue) {
			label = getString(R.string.affairinfo_fontsize_small) ;
		} else if(2 == newValue) {
			label = getString(R.string.affairinfo_fontsize_middle) ;
		} else if(3 == newValue) {
			label = getString(R.string.affairinfo_fontsize_large) ;
		}
		return label ;
	}
/**
 * 获得帐号
 * 
 * @return 帐号的名字
 */
	public final String getAccountName() {
		// Falls back to the empty string so the account summary never receives null.
		String userName = OAApp.getUserName(this);
		if (userName==null) {
			return "";
		}
		return userName ;
	}
	
/**
 * 根据检查频率（分钟）返回对应的显示文字
 * 
 * @param frequency 
 * 		   检查频率，小于0表示手动
 * @return 对应的显示文字
 */
	public final String frequencyLabel(int frequency) {
		// Frequency is in minutes: negative means manual, and 1 to 59 shows minutes. Exactly 60
		// uses the singular hour string, 61 to 1439 shows whole hours by integer division (90
		// shows 1, 120 shows 2), and 1440 shows a day. Zero and anything above 1440 give an empty
		// label.
		String label = "" ;
		if(frequency < 0) {
			label = getString(R.string.manual) ;
		} else if (frequency > 0 && frequency < 60 ) {
			label = getString(R.string.interval)+frequency+getString(R.string.minute) ;
		} else if (60 == frequency) {
			label = getString(R.string.interval)+(frequency/60)+getString(R.string.hour1) ;
		} else if (frequency >60 && frequency < 1440 ) {
			label = getString(R.string.interval)+(frequency/60)+getString(R.string.hour) ;
		} else if (1440 == frequency) {
			label = getString(R.string.interval)+getString(R.string.day) ;
		}
		return label ;
	}

	/**
	 * 对推送状态的保存值
	 * 
	 * @param status 
	 * 		：是否推送状态
	 */
	public final void saveAccount(String status) {
		// Writes the push state into the same PushConfigStore singleton that onCreate reads
		// through getPushConfig.
		PushConfigStore.getInstance(this).setPushState(status);	
	}

	/**
	 * 账号设置返回后刷新账号显示
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 22 refreshes the account summary whatever the resultCode; every other code
		// goes to the superclass.
		case 22 :
			resetPreference.setSummary(getAccountName()) ;
			break ;
		default :
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

/**
 * 初始化设置界面
 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature must be requested before any content is set up
		// (addPreferencesFromResource below), or the window rejects it; setFeatureInt then
		// installs setting_title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		// Registers the activity on the ActivityStack, the same stack the back-key handling
		// finishes it from.
		ActivityStack.getInstance().pushActivity(this);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.setting_title) ;
		
		LinearLayout titleView = (LinearLayout) getLayoutInflater().inflate(R.layout.actionbar_title_cloud_office, null) ; 
		TextView title = (TextView) titleView.findViewById(R.id.cloud_office_title) ;
		title.setText(R.string.oa_setting_title) ;
		
		ActionBarHelper bar = new ActionBarHelper(this);
		bar.setTitleView(titleView);
		bar.setHomeUpListener(new SettingBackClickListener(this)) ;
		
		// May be null; in that case the push checkbox keeps its persisted or default state.
		account = PushConfigStore.getInstance(this).getPushConfig();
		
		addPreferencesFromResource(R.xml.oa_setting_layout) ;
		frequencyPreference = (ListPreference)findPreference("account_check_frequency");
		fontSizePreference = (ListPreference)findPreference("affairinfo_fontsize") ;  // 事物提示字体大小
		ringtonePreference = (RingtonePreference)findPreference("account_ringtone"); //声音设置
		ringtonePreference.setSummary(R.string.receive_affair_ringtone);
		
		pushNoticePreference = (CheckBoxPreference) findPreference("push_notice"); //推送设置
		if(account !=null){
			// Only appCode "1" counts as push enabled; any other value, including null, unchecks
			// the box.
			if("1".equals(account.appCode)){
				pushNoticePreference.setChecked(true);
			}else{
				pushNoticePreference.setChecked(false);
			}
		}
		pushNoticePreference.setOnPreferenceClickListener(new SettingPushToggleClickListener(this));	
		pushNoticePreference.setOnPreferenceChangeListener(new SettingCheckChangeListener(this));//是否设置推送
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		previewRemindPreference = (CheckBoxPreference) findPreference("preview_window_remind");
		// Defaults to true when the key was never written, and is copied to the checkbox
		// explicitly.
		boolean checked = prefs.getBoolean("preview_window_remind", true);
		
		previewRemindPreference.setChecked(checked);
		
		// ListPreference stores its values as strings, so the value is parsed here; the default
		// "120" shows as an interval of 2 hours. A stored value that is not a number makes
		// parseInt throw during onCreate.
		String frequencyLabel = frequencyLabel(Integer.parseInt(prefs.getString("account_check_frequency", "120")));
		frequencyPreference.setSummary(frequencyLabel); // 检查频率的展示
		frequencyLabel.equals(getString(R.string.manual));
		frequencyPreference.setOnPreferenceChangeListener(new SettingSummaryChangeListener(this)) ;
		
		// The default "2" shows the middle font-size label.
		String fontSize = fontSizeLabel(Integer.parseInt(prefs.getString("affairinfo_fontsize" , "2"))) ;
		fontSizePreference.setSummary(fontSize) ;
		fontSizePreference.setOnPreferenceChangeListener(new SettingIntervalChangeListener(this));
		
		resetPreference = findPreference("account_reset");
		
		String accountName = getAccountName() ;
		resetPreference.setSummary(accountName) ;
		
		resetPreference.setOnPreferenceClickListener(new SettingAccountClickListener(this));
		feedbackPreference = findPreference("feedback") ;
		feedbackPreference.setOnPreferenceClickListener(new SettingFeedbackClickListener(this)) ;
		versionPreference = findPreference("oa_current_version") ;
		// Fallback summary used if the package lookup fails; on success it is replaced by
		// versionName.
		String versionStr="获取当前版本号失败了";
		PackageInfo pi = null;
		try {
			// Looks up this app's own package by name with no flags, only to read versionName.
			pi = getPackageManager().getPackageInfo("com.c35.mtd.oa", 0);
			versionStr = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		versionPreference.setSummary(versionStr) ;
		notifyPreference = (CheckBoxPreference) findPreference("account_notify");
		quietPreference = (CheckBoxPreference) findPreference("set_quite");
		quietStartPreference = (Preference) findPreference("account_settings_quite_starttime"); //勿扰时段开始
		quietEndPreference = (Preference) findPreference("account_settings_quite_endtime"); //勿扰时段结束
		safePreference = (CheckBoxPreference) findPreference("set_safe");
		wordPreference = (Preference) findPreference("set_word");
		
		
		// Times are stored as "HH:mm": "22:00" splits into "22" and "00", giving startHour 22 and
		// startMinute 0. A stored string without a colon makes index 1 throw.
		String startTime = prefs.getString("startTime", "22:00");
		String endTime = prefs.getString("endTime", "07:00");
		String [] strStartTime = startTime.split(":");
		String [] strEndTime = endTime.split(":");
		startHour = Integer.parseInt(strStartTime[0]);
		startMinute = Integer.parseInt(strStartTime[1]);
		endHour = Integer.parseInt(strEndTime[0]);
		endMinute = Integer.parseInt(strEndTime[1]);
		
		quietStartPreference.setSummary(startTime);
		quietEndPreference.setSummary(endTime);
		
		notifyPreference.setOnPreferenceChangeListener(new SettingMidLayoutChangeListener(this));
		quietPreference.setOnPreferenceChangeListener(new SettingTimeRangeChangeListener(this));
		quietStartPreference.setOnPreferenceClickListener(new SettingStartTimeClickListener(this));
		quietEndPreference.setOnPreferenceClickListener(new SettingEndTimeClickListener(this));
		
		safePreference.setOnPreferenceChangeListener(new SettingSafeModeChangeListener(this));
		previewRemindPreference.setOnPreferenceChangeListener(new SettingSafeCloseChangeListener(this));
		wordPreference.setOnPreferenceClickListener(new SettingPasswordClickListener(this));
		
		newVersionPreference = (Preference) findPreference("new_version"); //检查更新
		newVersionPreference.setOnPreferenceClickListener(new SettingSyncClickListener(this));
		
		cloudOfficePreference = (Preference) findPreference("cloud_office"); //云办公设置
		cloudOfficePreference.setOnPreferenceClickListener(new SettingAppClickListener(this));
		
		// The title view exists only because setFeatureInt installed setting_title above; a long
		// press on it goes to its own listener.
		this.titleView = (TextView) findViewById(R.id.setting_title);
		this.titleView.setOnLongClickListener(new SettingLogLongClickListener(this));
		
	}

	private static final int TIME_DIALOG = 1;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case TIME_DIALOG:
			dialog = new TimePickerDialog(this, timeSetListener, pickerHour,
					pickerMinute, false);
			break;
		}
		return dialog;
	}
	
	/**
	 * 对用户的监听，包括对退出的监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// On back, the activity reschedules the OA service, leaves the ActivityStack, stops the
		// widget update service, broadcasts the pending count and clears autoSyncEnabled. The
		// event still reaches the superclass for default back handling.
		case KeyEvent.KEYCODE_BACK:		
			OAService.requestReschedule(this);
			ActivityStack.getInstance().finishActivity(this) ;
			Intent intent = new Intent("com.android.widget.UPDATE_OAWIDGET") ;
			intent.setClass(this, OAWidgetService.class) ;
			stopService(intent) ;
			OAApp.broadcastPendingCount(this);	
			AppConfig.autoSyncEnabled = false;
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Undoes the errorState increment made in onResume, so the counter is one higher only
		// while this screen is in front.
		AppConfig.autoSyncEnabled = false;
		AppConfig.errorState = AppConfig.errorState -1;
		super.onPause();
	}

	@Override
	protected void onResume() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);	 
		String pwd = prefs.getString("safe_password", "");
		boolean safeBolean = prefs.getBoolean("set_safe", false);
		
		
		// An empty safe_password forces the safe-mode checkbox off and starts the widget update
		// service.
		if("".equals(pwd)){
			safePreference.setChecked(false);
			Intent intent = new Intent("com.android.widget.UPDATE_OAWIDGET") ;
			intent.setClass(this, OAWidgetService.class) ;
			startService(intent) ;
		}
		
		// The password prompt appears only if onStop ran since the last resume (so the screen was
		// fully hidden, not just paused), safe mode is on and a password exists. The flag is then
		// cleared, so the next resume does not prompt unless onStop runs again.
		if(AppConfig.autoSyncEnabled && safeBolean && !"".equals(pwd)){
			InputKeyActivity.launch(SettingActivity.this);
		}
		AppConfig.autoSyncEnabled = false;
		AppConfig.errorState = AppConfig.errorState +1;
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		// Marks that the screen left the foreground completely; onResume checks this flag for the
		// password prompt.
		AppConfig.autoSyncEnabled = true;
		super.onStop();
	}
	
}
