/*
 * Base activity for the app's screens, holding shared helpers and lifecycle bookkeeping. onCreate
 * stores the display density in a static field, keeps message screens on ActivityStack and closes
 * them when any other screen opens. onStop sets AppConfig.autoSyncEnabled, and onResume reads it
 * to ask for the safe password through InputKeyActivity before clearing it. onResume and onPause
 * raise and lower AppConfig.errorState for every screen except five excluded classes. The other
 * helpers read form widgets into strings, look up phone numbers for an e-mail address, start
 * services, and launch contact, call, SMS and mail screens.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.entity.UserInfo;
import com.c35.mtd.oa.service.GetMyAffairService;
import com.c35.mtd.oa.service.OAWidgetService;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.ChineseMoneyFormatter;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;
import com.c35.mtd.oa.widget.XEditText;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
	public boolean isSoftKeyEnabled = true;
    public boolean isKeyLockEnabled = true;

    public boolean isLoginRequired = true;

	public View contentView;
	/**
	 * Static, so the density from the most recent onCreate is shared by every screen.
	 */
	public static float density;
	int screenWidth, screenHeight;// 屏幕的宽度高度
	int paddingLeft, paddingTop;
	LinearLayout leftLayout, rightLayout;// 内容区域布局元素
	LayoutInflater inflater;
	Button cancelButton, submitButton;

	/**
	 * Returns the raw contact ids of contacts-provider e-mail rows whose address equals the
	 * argument. The caller owns the cursor and must close it, as hasContact and editContact do.
	 */
	private Cursor queryContactsByEmail(String email) {
		ContentResolver contentResolver = this.getContentResolver();  
		   
		String[] phoneProjection = new String[] { ContactsContract.Data.RAW_CONTACT_ID };  
		String phoneSelection = ContactsContract.Data.MIMETYPE  
		     + "=? AND "+ ContactsContract.CommonDataKinds.Email.ADDRESS+"=?";  
		String[] phoneSelectionArgs = new String[] {  
		            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, email  
		        };  
		Cursor phoneCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, phoneProjection, phoneSelection, phoneSelectionArgs, null);
		return phoneCursor;
	}
	
	// 获得表单项的值
	public static String getFieldValue(FormItem item, View convertView) {
		// Reads what the user entered for one form item from its row view, choosing the widget by
		// item.type compared without case. A missing widget or an unrecognized type gives the
		// empty string.
		String value = "";
		//文本
		if ("text-character".equalsIgnoreCase(item.type)) {
			XEditText editText = (XEditText) convertView.findViewById(R.id.field_item_charactor_content);
			if (editText == null) {
				return value;
			}
			
			return editText.getText().toString();
		}
		//数字
		if ("text-number".equalsIgnoreCase(item.type)) {
			XEditText editText = (XEditText) convertView.findViewById(R.id.field_item_number_content);
			if (editText == null) {
				return value;
			}
			
			return editText.getText().toString();
		}
		//金额
		if ("text-money".equalsIgnoreCase(item.type)) {
			XEditText editText = (XEditText) convertView.findViewById(R.id.field_item_money_content);
			if (editText == null) {
				return value;
			}
			
			return editText.getText().toString();
		}
		//大写金额
		if ("text-formalmoney".equalsIgnoreCase(item.type)) {
			XEditText editText = (XEditText) convertView.findViewById(R.id.field_item_money_content);
			if (editText == null) {
				return value;
			}
			// Text that already contains one of the Chinese amount unit characters counts as
			// converted and is returned as typed. Otherwise the digits go through
			// ChineseMoneyFormatter, and any conversion error gives "".
			if (editText.getText().toString().contains("元整") || editText.getText().toString().contains("角") 
					|| editText.getText().toString().contains("分") || editText.getText().toString().contains("厘")) {
				return editText.getText().toString();
			}
			
			try {
				return ChineseMoneyFormatter.toChineseAmount(editText.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			
		}
		//文本域
		if ("textarea".equalsIgnoreCase(item.type)) {
			XEditText editText = (XEditText) convertView.findViewById(R.id.field_item_text_content);
			if (editText == null) {
				return value;
			}
			
			return editText.getText().toString();
		}
		
		if ("radio".equalsIgnoreCase(item.type) 
			|| "select-single".equalsIgnoreCase(item.type)) {
			Spinner spinner = (Spinner) convertView.findViewById(R.id.field_item_spinner_content);
			if (spinner == null) {
				return value;
			}
			
			// The spinner position indexes item.options directly; -1 means nothing is selected and
			// gives "".
			int index = spinner.getSelectedItemPosition();
			if (index != -1) {
				value = (String) item.options.get(index);
			} else {
				return "";
			}
			
			return value;
		}
		
		if ("checkbox".equalsIgnoreCase(item.type) 
			|| "select-multiple".equalsIgnoreCase(item.type)) {
			LinearLayout checkboxLayout = (LinearLayout) convertView.findViewById(R.id.field_item_checkbox_layout);
			if (checkboxLayout == null) {
				return value;
			}
			
			// Each child row holds one check box whose index matches item.options, and checked
			// labels are joined with commas. With options A, B, C and rows 0 and 2 checked, the
			// value is "A,C".
			boolean first = true;
			int size = checkboxLayout.getChildCount();
			for (int i = 0; i < size; i++) {
				CheckBox checkBox = (CheckBox) checkboxLayout.getChildAt(i).findViewById(R.id.field_item_checkbox_item_content);
				if (checkBox.isChecked()) {
					if (first) {
						first = false;
						value += item.options.get(i);
					} else {
						value += "," + item.options.get(i);
					}
				}
			}
			
			return value;
		}

		//日期
		if ("text-date".equalsIgnoreCase(item.type)) {
			XEditText editText = (XEditText) convertView.findViewById(R.id.field_item_date_content);
			if (editText == null) {
				return value;
			}
			
			return editText.getText().toString();
		}
		
		// 日期时间
		if ("text-datetime".equalsIgnoreCase(item.type)) {
			XEditText editText = (XEditText) convertView.findViewById(R.id.field_item_datetime_content);
			if (editText == null) {
				return value;
			}
			
			return editText.getText().toString();
		}
		
		return value;
	}

	/**
	 * Builds the dialog but does not show it. Touches outside are ignored, so only the back key
	 * can cancel it, and only when cancelable is true.
	 */
	final ProgressDialog createProgressDialog(String prompt, boolean cancelable) {
		ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage(prompt);
		progress.setIndeterminate(true);
		progress.setCancelable(cancelable);
		progress.setCanceledOnTouchOutside(false);
		return progress;
	}
	
	/**
	 * Asks GetMyAffairService to fetch one affair, passing its id in the "affairId" extra.
	 */
	final public void startAffairFetch(long affairId) {
		Intent i = new Intent();
		i.putExtra("affairId", affairId);
		i.setClass(BaseActivity.this, GetMyAffairService.class);
		startService(i);
	}
	
	/**
	 * Persists the push configuration through the PushConfigStore singleton; getSavedAccount reads
	 * it back from the same store.
	 */
	final public void saveAccount(ConfigValues account) {
		PushConfigStore store = PushConfigStore.getInstance(BaseActivity.this);
		store.savePushConfig(account);
	}
	
	/**
	 * Stores the account in UserDbHelper and in AffairDatabaseHelper. The latter is initialized
	 * with this context before its static saveUser is called.
	 */
	final public void saveServerAccount(MailAddress account) {
		UserDbHelper dbHelper = UserDbHelper.getInstance(BaseActivity.this);
		dbHelper.saveUser(account);
		AffairDatabaseHelper.initialize(BaseActivity.this);
		AffairDatabaseHelper.saveUser(account);
	}
	
	/**
	 * Opens the system insert-contact screen and skips a null e-mail or phone, then sets result
	 * code 1 and finishes. callPhone, insertContactWithEmail and sendSms end the same way.
	 */
	final public void addContact(String name, String tel, String email) {
		Intent intent = new Intent(Intent.ACTION_INSERT, RawContacts.CONTENT_URI);

		intent.putExtra(Contacts.Intents.Insert.NAME, name);
		if (email != null) {
			intent.putExtra(Contacts.Intents.Insert.EMAIL, email);
		}

		if (tel != null) {
			intent.putExtra(Contacts.Intents.Insert.PHONE, tel);
		}
		startActivity(intent);
		setResult(1);
		finish();
	}

	/**
	 * HOME finishes every activity on ActivityStack. BACK does the same from the pending or
	 * history affair lists; from any other activity it finishes only that activity and clears
	 * autoSyncEnabled. The returned value comes from onKeyUp.
	 */
	public final boolean handleKeyEvent(int keyCode, KeyEvent event, Context cl) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			ActivityStack.getInstance().finishAllActivities();
			break;
		case KeyEvent.KEYCODE_BACK:
			if (cl instanceof AffairPendingActivity || cl instanceof AffairHistoryActivity) {
				ActivityStack.getInstance().finishAllActivities();
			} else {
				if (cl instanceof Activity) {
					ActivityStack.getInstance().finishActivity((Activity) cl);
					AppConfig.autoSyncEnabled = false;
				}
			}
			break;
		}
		return onKeyUp(keyCode, event);
	}
	
	/**
	 * ACTION_CALL places the call to the tel: URI directly rather than opening the dialer.
	 */
	final public void callPhone(String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phone));
		startActivity(intent);
		setResult(1);
		finish();
	}

	/**
	 * The name is added only together with a non-null e-mail, so with a null e-mail the insert
	 * screen opens with no values filled in.
	 */
	final public void insertContactWithEmail(String name, String email) {
		Intent intent = new Intent(Intent.ACTION_INSERT, RawContacts.CONTENT_URI);
		if (email != null) {
			intent.putExtra(Contacts.Intents.Insert.EMAIL, email);
			intent.putExtra(Contacts.Intents.Insert.NAME, name);
		}
		startActivity(intent);
		setResult(1);
		finish();
	}
	
	/**
	 * The smsto: URI opens an SMS compose screen addressed to the given number.
	 */
	final public void sendSms(String phone) {
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		startActivity(intent);
		setResult(1);
		finish();
	}
	
	/**
	 * Starts a compose screen in another app by explicit component. The receiver goes in the
	 * "receiver" extra and the subject in EXTRA_SUBJECT, and this activity stays open.
	 */
	final public void composeMail(String receiver, String subject) {
		ComponentName componentName = new ComponentName("com.c35.mtd.pushmail", "com.c35.mtd.pushmail.activity.MessageCompose");
		Intent intent = new Intent();
		intent.putExtra("receiver", receiver);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);

		intent.setComponent(componentName);
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);
	}

    /**
     * Queries another app's contacts content provider by e-mail address. It returns one
     * two-element array per row, holding the phone string and its numeric type as decimal text.
     * Exceptions are caught and ignored, so the rows read before a failure are kept.
     */
    public final List getPhonesByEmail(String email){
    	List list = new ArrayList();
        Cursor phoneCursor = null;
        try {
        	phoneCursor = managedQuery(Uri.parse("content://com.c35.ptc.prm/entContacts/email"),  
                    null, null, new String[]{email}, null); 
        	// A null or empty cursor leaves the list empty.
        	if(phoneCursor != null && phoneCursor.getCount() != 0){
        		while(phoneCursor.moveToNext()){ 
            		String[] ppPair = new String[2];
            		int index = phoneCursor.getColumnIndex("phone");
            		String phone = phoneCursor.getString(index);
            		index = phoneCursor.getColumnIndex("type");
            		String type = String.valueOf(phoneCursor.getInt(index));
            		ppPair[0] = phone;
            		ppPair[1] = type;
            		list.add(ppPair);
            	} 
        	}
        }catch (Exception e) {
        }finally {
        	// managed cursors are only closed by hand on older platforms
        	if (Integer.parseInt(Build.VERSION.SDK) < 14) {
        		if (phoneCursor != null){
        	       phoneCursor.close();
        		}
        	}
        }        
        return list;
    }
       
	/**
	 * Returns phone numbers for an e-mail address from the system contacts provider, each as
	 * {number, type as decimal text}. A null address, or one that no local contact holds, returns
	 * an empty list before the main query runs.
	 */
	public final List getEmailContactPhones(String email) {
		
		List phonesList = new ArrayList();
		
		ContentResolver cr = this.getContentResolver();
		Cursor emailCursor = null;
		Cursor phoneCursor = null;
		try {
			String key = "vnd.android.cursor.item/email_v2";
			String[] projection = new String[] { ContactsContract.Data.RAW_CONTACT_ID };
			String selection = ContactsContract.Data.MIMETYPE
					+ "=? AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + "=?";
			String[] selectionArgs = new String[] { key, email };

			// only look up phones when the address belongs to a local contact
			boolean obtained = false;
			if (email != null) {
				Cursor checkCursor = this.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);
				if (checkCursor != null && checkCursor.getCount() > 0) {
					obtained = true;
				}
				if (checkCursor != null) {
					checkCursor.close();
				}
			}
			
			if (!obtained) {
				return phonesList;
			}
			
			emailCursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);
			if (emailCursor != null) {
				// Each raw contact carrying the address has its phone rows read by a second query.
				// That inner cursor is closed on every pass even if reading fails, and the outer
				// cursor is closed in the final block.
				while (emailCursor.moveToNext()) {
					int rawContactId = emailCursor.getInt(emailCursor.getColumnIndex("raw_contact_id"));
					try {
						phoneCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] {Phone.NUMBER, Phone.TYPE}, 
								ContactsContract.Data.MIMETYPE + "=" + "\'" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "\'" + " AND raw_contact_id=" + rawContactId, null, null);
						if (phoneCursor != null) {
							while (phoneCursor.moveToNext()) {
								String[] ppPair = new String[2];
			            		int index = phoneCursor.getColumnIndex(Phone.NUMBER);
			            		String phone = phoneCursor.getString(index);
			            		index = phoneCursor.getColumnIndex(Phone.TYPE);
			            		String type = String.valueOf(phoneCursor.getInt(index));
			            		ppPair[0] = phone;
			            		ppPair[1] = type;
			            		phonesList.add(ppPair);
							}	
						}
					} catch (Exception e) {
					} finally {
						if (phoneCursor != null) {
							phoneCursor.close();
						}
					}
					
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			if (emailCursor != null) {
				emailCursor.close();
			}
		}
			
		
		
		return phonesList;
	}
    
	/**
	 * Opens the system editor for the first raw contact holding the address and then finishes.
	 * With no match the cursor is only closed and the activity stays open.
	 */
	public final void editContact(String email) {
        Cursor phoneCursor = queryContactsByEmail(email);  
        if (phoneCursor.getCount() > 0) {
        	try {
        		phoneCursor.moveToFirst();
                int index = phoneCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);  
                Integer idValue = phoneCursor.getInt(index);
                
                // API level 4 or release 1.6 uses the older people content URI; later platforms
                // edit through the raw_contacts URI. Both use the same raw contact id.
                if (Build.VERSION.SDK_INT == 4 || Build.VERSION.RELEASE.equals("1.6"))
                {
        	    	Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("content://contacts/people/" + idValue));
       			    startActivity(intent);
                }
                else
                {
                	Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("content://com.android.contacts/raw_contacts/" + idValue));
       			    startActivity(intent);
                }
        	} catch (Exception e) {
				
			} finally {
				if (phoneCursor != null) {
					phoneCursor.close();
				}
			}
            	
            finish();  
        } else {
            phoneCursor.close();
        }
    }  
	
	/**
	 * Linear scan over every installed package, comparing names exactly.
	 */
	public final boolean isPackageInstalled(String packageName) {  
		PackageManager pm = this.getPackageManager();  
		List<PackageInfo> apps = pm.getInstalledPackages(0);  

		int count = apps.size();  

		for (int i = 0; i < count; i++) {  
			PackageInfo pInfo = apps.get(i);  
			String pkgName = pInfo.packageName;  
			if (packageName.equals(pkgName)) {  
				return true;  
			}  
		}  
		return false;  
	} 


	/**
	 * Only the count of matching rows matters; the cursor is closed before returning.
	 */
	public final boolean hasContact(String email) {
    	Cursor cursor = queryContactsByEmail(email);
		
		boolean found = cursor.getCount() > 0;
		cursor.close();
		if (found) { 
			return true;
		}
		
		return false;
    }

	/**
	 * 判断设备中是否安装了联系人名录
	 */
	public static boolean isContactsAppInstalled(ArrayList packageSet) {
		// Matches three known contacts-app package names against a list such as the one
		// getLauncherPackages returns.
		if(packageSet.contains("com.android.contacts")
				|| packageSet.contains("com.android.htccontacts")
				|| packageSet.contains("com.cn.android.contact")){
			return true;
		}
		return false;
	}
    
	/**
	 * Also records the screen size in pixels. A MessageActivity is pushed onto ActivityStack,
	 * while opening any other screen finishes all MessageActivity instances on the stack.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		BaseActivity.density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		if (BaseActivity.this instanceof MessageActivity) {
			ActivityStack.getInstance().pushActivity(BaseActivity.this);
		} else {
			ActivityStack.getInstance().finishAllOfClass(MessageActivity.class);
		}
	}

	/**
	 * Skips the same five classes as onResume when lowering errorState, so each counted screen
	 * adds one on resume and removes one on pause.
	 */
	@Override
	protected void onPause() {
		
    		AppConfig.autoSyncEnabled = false;
	        if(!(this instanceof AffairPendingActivity) && !(this instanceof AffairHistoryActivity)
	        	&& !(this instanceof InputKeyActivity) && !(this instanceof MessageActivity) && !(this instanceof WelcomeActivity))
	        	AppConfig.errorState--;
	        super.onPause();
	}

	
	@Override
	protected void onResume() {
		super.onResume(); 
		
		//通知停止悬浮窗口的闪烁
		Intent intent = new Intent("com.c35.mtd.toast.stoptoast");
		Bundle bundle = new Bundle();
		bundle.putString("toast_type", "35oa");
		intent.putExtra("bean", bundle);
		sendBroadcast(intent);
				
		// autoSyncEnabled is set only by onStop and is cleared by onPause, by handleKeyEvent and
		// below. The password screen therefore opens on a resume that follows a stop, and only
		// when the safe password is switched on and non-empty.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    	String pwd = preferences.getString("safe_password", "");
    	boolean safe = preferences.getBoolean("set_safe", false);
    	if(AppConfig.autoSyncEnabled && safe && !"".equals(pwd)){
    		InputKeyActivity.launch(BaseActivity.this);
    	}
		
		if(!(this instanceof AffairPendingActivity) && !(this instanceof AffairHistoryActivity)
		        && !(this instanceof InputKeyActivity) && !(this instanceof MessageActivity) && !(this instanceof WelcomeActivity))	
				AppConfig.errorState++;
		// Cleared after the check so a later resume without an intervening stop does not ask
		// again.
		AppConfig.autoSyncEnabled = false;
	}
	
	@Override
	protected void onStop() {
			AppConfig.autoSyncEnabled = true;
		super.onStop();	
	}
	
	
	/**
	 * Builds a ConfigValues by copying six app fields from the server's user info. Returns null
	 * when there is no user or the user is not valid.
	 */
	public final ConfigValues getCurrentAccount() {
		ConfigValues account = null;
		ServerApi service = ServerApi.getInstance(this);
		UserInfo user = service.getUserInfo();
		if (user != null && user.isValid()) {
			account = new ConfigValues();
			account.appName = user.appName;
			account.appId = user.appId;
			account.appTag = user.appTag;
			account.appUrl = user.appUrl;
			account.appDesc = user.appDesc;
			account.appCode = user.appCode;
		}
		return account;
	}

	/**
	 * Nothing happens when no view has focus, because the window token comes from the focused
	 * view.
	 */
	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View current = getCurrentFocus();
		if (current != null) {
			imm.hideSoftInputFromWindow(current.getWindowToken(),
					0);
		}
	}

	/**
	 * Asks OAWidgetService to refresh the widget through an explicit intent that carries the
	 * update action.
	 */
	public final void updateWidget() {
		Intent updateIntent = new Intent("com.android.widget.UPDATE_OAWIDGET");
		updateIntent.setClass(BaseActivity.this, OAWidgetService.class);
		startService(updateIntent);
	}

	public final ConfigValues getSavedAccount() {
        PushConfigStore store = PushConfigStore.getInstance(BaseActivity.this);
        return store.getPushConfig();
    }
	
	public final void notifyServerPush() {
		OAApp.notifyServerPush(this);
	}
	
	/**
	 * Collects the package name of every activity that answers MAIN with the LAUNCHER category. A
	 * package with several launcher activities appears once for each of them.
	 */
	final public ArrayList getLauncherPackages() {
		ArrayList packageSet = new ArrayList();
		PackageManager packageManager = getPackageManager();
		
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
		for (int i = 0; i < apps.size(); i ++) {
				packageSet.add(apps.get(i).activityInfo.applicationInfo.packageName);
		}
		
		return packageSet;
	}
	
	
}
