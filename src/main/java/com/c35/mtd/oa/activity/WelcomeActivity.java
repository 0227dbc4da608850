/*
 * Splash screen that routes the user to login, to the main screen, or through an account import.
 * onCreate queues message 1 on WelcomeHandler one second later. routeLaunch reads login_flag and
 * the account flags from PushConfigStore, builds the account list and hands it to WelcomeLoginTask
 * when the network is up. After routing it may start a low-priority uploader thread chosen by the
 * stored version, and it broadcasts launcher shortcut requests. Every key is consumed while shown,
 * and on pause the notification-clear request is sent when the launching intent asks for it.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.service.OAService;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.PushConfigStore;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
	ProgressDialog loadingDialog = null;
	Thread startupThread;
	boolean loginPending;
	
	/**
	 * Set only when routeLaunch uses OAApp.collectAccounts; otherwise it stays null.
	 */
	List loginAccounts;
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be called from a non-activity context such as a service or
	 * receiver.
	 */
	public static void startWelcome(Context c){
		Intent i = new Intent(c, WelcomeActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}
	
	public WelcomeActivity() {
		loginPending = false;
		startupThread = new Thread(new AccountSwitchRunnable(this));
		delayHandler = new WelcomeHandler(this);
	}

	private Handler delayHandler;
	
	
	private void loadAccounts(List accountsList){
		// Without network the user is sent to login with a hint and no import happens; this screen
		// is not finished here.
		boolean netState = NetworkStateChecker.checkNetwork(this, true);
        if(!netState){
        	//网络不可连接，跳转登录界面,并提示"网络未连接"
        	ToastUtil.showToast(R.string.net_setting_info);
        	LoginActivity.start(this);
        }else{
        	//导入用户数据库
			WelcomeLoginTask task = new WelcomeLoginTask(WelcomeActivity.this);
			task.execute(new List[]{accountsList});
        }
	}
	/**
	 * 切换账户
	 */
	public final void routeLaunch(){
		//结束通知栏未读操作(清除记录)
		Intent startIntent = getIntent();
		// With the clearNotif extra set, OAService is asked to clear the notification records.
		if(startIntent!=null){
			Bundle bundle = startIntent.getExtras();
			if(bundle!=null){
				boolean clearNotif = bundle.getBoolean("clearNotif");
				if(clearNotif){
					String account = OAApp.getAccount(this).address;
					OAService.requestClear(this);
				}
			}
		}
		// If MainActivity is already running, this screen closes and none of the routing, upload
		// or shortcut steps run.
		if (MainActivity.isRunning())
			finish();
		else{
			boolean netState = false;
			PushConfigStore store = PushConfigStore.getInstance(this);
			final String login_flag = store.getString("login_flag");
			// An empty login_flag leads to the account import below; any other value goes to the
			// main screen when an account is stored, else to login.
			List accountsList = new ArrayList();
			//判断登录标志的状态:项目运行过程中切换账户为已登录状态，否则为未登录状态。
			if("".equals(login_flag)){//未登录
				if (AppConfig.showNotifications) {
					String is35AsAccount = store
							.getString("is35AsAccount");
					if ("1".equals(is35AsAccount)) {
						accountsList = null;
					} else {
						loginAccounts = OAApp.collectAccounts(this);
						accountsList = loginAccounts;
					}
				}else{
					String is35mailaccount = store
							.getString("is35mailaccount");
					if ("1".equals(is35mailaccount)) {//35邮箱账户
						accountsList = null;
					} else {//其他二级账户
						accountsList.clear();
						MailAddress ma = OAApp.getAccount(this);
						if(ma!=null) accountsList.add(ma);
					}
				}
				// An empty or null list falls back to the stored account. For example,
				// showNotifications false with is35mailaccount "1" gives null, then a list holding
				// the stored account, which goes to loadAccounts.
				boolean isExsit=true;
				if(accountsList==null||accountsList.size()==0){
					MailAddress ma = OAApp.getAccount(this);
					if(ma==null){
						isExsit=false;
					}else{
					   if(accountsList==null) accountsList = new ArrayList();
					   accountsList.add(ma);
					   isExsit=true;
					}
				}
				if(isExsit){//导入用户数据库
					loadAccounts(accountsList);
				}else{//账户不存在直接跳转登录界面,并删除35OA的文件缓存和数据库缓存
					// With no account at all, the 35oa folder on external storage and two local
					// tables are deleted before login.
					final String sdcardPath = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
					String filePath = sdcardPath + "/35.com/35oa/";
					FileUtils.deletePath(filePath);
					DateUtil.deleteTable("35pendingAffair");
					DateUtil.deleteTable("t_userInfo");
					LoginActivity.start(this);
					finish();
				}				
			}else{
				MailAddress ma = OAApp.getAccount(this);
				if(ma==null){
					LoginActivity.start(this);
					finish();
				}else{
					MainActivity.start(this);
				}
			}
			// This runs after every branch above, including those that called finish, since finish
			// does not end the method.
			netState = NetworkStateChecker.checkNetwork(this, true);
			if (netState) {
				SharedPreferences sharedPreferences = getSharedPreferences("oa_version", Context.MODE_PRIVATE); 
				// oa_version defaults to "0". That value starts the first-install uploader; a
				// stored value other than the current versionName starts the upgrade uploader, and
				// an equal value starts nothing.
				String is_shortcut=sharedPreferences.getString("oa_version", "0");
				
				// If the package lookup fails, this default literal is what gets compared.
				String versionName = "当前版本号";
				try {
					PackageManager packageManager = getPackageManager();
					PackageInfo packageInfo = packageManager.getPackageInfo(
							"com.c35.mtd.oa", 0);
					versionName = packageInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				Thread thread = null;
				if ("0".equals(is_shortcut)){
					thread = new Thread(new GuestFirstInstallUploader(this));
					thread.setPriority(Thread.MIN_PRIORITY);
					thread.start();
				} else {
					if(!is_shortcut.equals(versionName)){
						thread = new Thread(new GuestUpgradeInstallUploader(this));
						thread.setPriority(Thread.MIN_PRIORITY);
						thread.start();
					}
				}
			}
			
			//创建桌面快捷方式
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
	        // An install-shortcut broadcast with duplicate false goes out on every launch that
	        // reaches here.
	        String shortcutName = getString(R.string.app_35oa); 
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName); 
	        shortcut.putExtra("duplicate", false); 
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.oa)); 
	        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getPackageManager().
	        		             getLaunchIntentForPackage(getPackageName())); 
	        sendBroadcast(shortcut);
	    
	        SharedPreferences is_shortcut = getSharedPreferences("is_shortcut", Context.MODE_PRIVATE); 
			String is_shortcutStr=is_shortcut.getString("is_shortcut", "0");
	        
			// While the is_shortcut preference is "0", a shortcut named with the app label is
			// removed, the flag is committed as "1", and a new shortcut with that label and icon
			// is installed, so later launches skip this.
			if("0".equals(is_shortcutStr)){
				Intent shortcut2 = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT"); 
		        String shortcutName2="35oa"; 
		        
		        try {
		        	         PackageManager pm=getPackageManager();
		  		             ApplicationInfo info=pm.getApplicationInfo(getPackageName(),
		  		                      PackageManager.GET_META_DATA);
		  		             shortcutName2=pm.getApplicationLabel(info).toString();
		  		} catch (Exception e) {
		  			   shortcutName2=null;
		  		}
		        
		        shortcut2.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName2); 
		        shortcut2.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getPackageManager().
		        		             getLaunchIntentForPackage(getPackageName())); 
		        sendBroadcast(shortcut2);
		        
		        SharedPreferences.Editor editor = is_shortcut.edit();
		    	editor.putString("is_shortcut", "1");
		    	editor.commit();
		    	
				Intent shortcut3 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); 
		        shortcut3.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getPackageManager().
		        		             getLaunchIntentForPackage(getPackageName())); 
		        
		        try {
		        	      PackageManager pm=getPackageManager();
		        	      ApplicationInfo info=pm.getApplicationInfo(getPackageName(),
		        	      PackageManager.GET_META_DATA);
		        		  shortcutName2=pm.getApplicationLabel(info).toString();
		        } catch (Exception e) {
		        	      shortcutName2=null;
		        }
		        shortcut3.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName2);
		
		        shortcut3.putExtra("duplicate", false); 
		        Parcelable icon = Intent.ShortcutIconResource.fromContext(this,R.drawable.oa); 
		        shortcut3.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 
				sendBroadcast(shortcut3);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. Then the screen is pushed on ActivityStack and
		// message 1 reaches WelcomeHandler after 1000 ms.
		setContentView(R.layout.switcher);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().pushActivity(this);
		
		Message m = new Message();
		m.what = 1;
		delayHandler.sendMessageDelayed(m, 1000);
	}

	@Override
	protected void onStop() {
		// Each stop passes the screen to ActivityStack.finishActivity, pairing the push in
		// onCreate.
		ActivityStack.getInstance().finishActivity(this);
		super.onStop();
	}

	/**
	 * Returning true consumes every key, Back included, so none reaches the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截所有按键
		return true;
	}
	
	
	
	@Override
	protected void onPause() {
		// Repeats the clearNotif check from routeLaunch, so the clear request is sent again each
		// time this screen pauses.
		Intent startIntent = getIntent();
		if(startIntent!=null){
			Bundle bundle = startIntent.getExtras();
			if(bundle!=null){
				boolean clearNotif = bundle.getBoolean("clearNotif");
				if(clearNotif){
					String account = OAApp.getAccount(this).address;
					OAService.requestClear(this);
				}
			}
		}
		super.onPause();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 is handled; any other id returns null.
		switch (id) {
		case 1:
			loadingDialog = createProgressDialog(
					getString(R.string.switch_activity_dlg_login), false);
			return loadingDialog;
		}
		return null;
	}
}
