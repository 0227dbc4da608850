/*
 * Lists installed launcher activities whose package name contains "mail" at a position after the
 * first character. loadMailApps queries launcher activities, sorts them by display name, wraps the
 * matching ones as AppEntry items in apps, and onCreate then binds that list to a LauncherAdapter,
 * sending taps to LauncherItemClickListener. apps must be created before loadMailApps runs,
 * because the method does nothing while it is null.
 */
package com.c35.mtd.oa.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AppEntry;
import com.c35.mtd.oa.widget.ActionBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 类说明 列出手机邮箱
 */
public class LauncherList extends BaseActivity {

	List apps;
	private ListView listView;

	/**
	 * 获取手机邮箱列表 
	 */
	private void loadMailApps() {
		PackageManager manager = getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		List infos = manager.queryIntentActivities(intent, 0);
		// Sorting happens before filtering, so the shown entries keep label order.
		Collections.sort(infos,
				new android.content.pm.ResolveInfo.DisplayNameComparator(
						manager));
		// onCreate assigns a new list just before calling this, so the branch runs there; the list
		// is cleared so that reloading does not add duplicates.
		if (apps != null) {
			apps.clear();
			AppEntry shortcut = null;
			for (Iterator iterator = infos.iterator(); iterator.hasNext();) {
				ResolveInfo resolveinfo = (ResolveInfo) iterator
						.next();
				String className = resolveinfo.activityInfo.name;
				String pkgName = resolveinfo.activityInfo.packageName;
				String appLabel = (String) resolveinfo
						.loadLabel(manager);
				Drawable appIcon = resolveinfo.loadIcon(manager);
				Intent launchIntent = (new Intent())
						.setComponent(new ComponentName(pkgName, className));
				shortcut = new AppEntry(appIcon, appLabel, new ComponentName(
						pkgName, className));
				shortcut.label = appLabel;
				shortcut.icon = appIcon;
				// The match must start after index 0: "com.android.email" has "mail" at index 13
				// and is kept, while a package starting with "mail" gives 0 and is skipped.
				if (resolveinfo.activityInfo.packageName.indexOf("mail") > 0)
					apps.add(shortcut);
				// Printed for every resolved activity, including those left out by the filter.
				System.out.println((new StringBuilder(String.valueOf(appLabel)))
						.append(" activityName---").append(className)
						.append(" pkgName---").append(pkgName).toString());
			}

		}
	}
	
	public static void launch(Context context){
        Intent intent = new Intent();
        intent.setClass(context, LauncherList.class);
        context.startActivity(intent);  
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.launcher_list);
		
		ActionBarHelper actionBarHelper = new ActionBarHelper(this, (byte) 0);
		
		listView = (ListView) this.findViewById(R.id.lv);
		apps = new ArrayList();
		loadMailApps();
		// The adapter is given the same list that loadMailApps filled.
		LauncherAdapter adapter = new LauncherAdapter(this, this, apps);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LauncherItemClickListener(this));
	}

}
