/*
 * Runs an account check for the username typed into the owning login task's activity, stores the
 * outcome in the activity's requestPending flag and writes it to the log file. Only when the check
 * succeeds does it record the installed app's version name under "oa_version" in a private
 * preferences file named after that trimmed username.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.c35.mtd.oa.config.AccountChecker;
import com.c35.mtd.oa.service.OAPushMessageReceiver;

final class AccountSaveRunnable implements Runnable
{
    final AccountLoginTask owner;

    AccountSaveRunnable(AccountLoginTask accountlogintask)
    {
        owner = accountlogintask;
    }

    @Override
    public void run()
    {
    	
        // The same trimmed username text is used for the check and, below, as the preferences file
        // name, so the version is stored under the account that was just checked.
        owner.activity.requestPending = (new AccountChecker()).check(owner.activity, owner.activity.usernameEdit.getText().toString().trim());
        
        OAPushMessageReceiver.logToFile("覆盖安装，多账号添加时获取当前账号时是否上传装机量统计成功:"+owner.activity.requestPending, owner.activity);

        if(owner.activity.requestPending){
        	SharedPreferences sp=owner.activity.getSharedPreferences((owner.activity.usernameEdit.getText().toString().trim()), Context.MODE_PRIVATE);
    		SharedPreferences.Editor editor;
    		
    		editor = sp.edit();
    		
    		try {
    			// If the package lookup fails, the stack trace is printed and the editor is still
    			// committed, just without the "oa_version" entry.
    			editor.putString("oa_version", owner.activity.getPackageManager().getPackageInfo("com.c35.mtd.oa", 0).versionName);
    		} catch (PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    		}
    		
    		editor.commit();
        }
    }
}
