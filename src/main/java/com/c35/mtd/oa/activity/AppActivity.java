/*
 * Lists two company apps, mail and EQ, each with a package name and icon, in a list whose adapter
 * is built from this screen. onCreate fills appList, attaches the adapter, then shows a loading
 * dialog and starts AppInfoLoadTask. installApp swaps in a download dialog and starts two worker
 * threads. The handler, the finished flag and progressDialog are package-visible fields that the
 * helper classes in this package can reach.
 */
package com.c35.mtd.oa.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AppEntry2;
import com.c35.mtd.oa.widget.ActionBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 云办公应用：列出公司的应用，按安装情况打开、更新或安装
 */
public class AppActivity extends BaseActivity {

	List<AppEntry2> appList = new ArrayList<AppEntry2>();
	AppListAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * Set to true only in onDestroy, so it reads true once the screen has been destroyed.
	 */
	boolean finished;
	Handler handler = new DownloadHandler(this, (byte) 0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.app_list);

		LinearLayout titleView = (LinearLayout) getLayoutInflater().inflate(R.layout.actionbar_title_cloud_office, null);
		((TextView) titleView.findViewById(R.id.cloud_office_title)).setText(R.string.cloud_app_title);
		ActionBarHelper bar = new ActionBarHelper(this);
		bar.setTitleView(titleView);
		bar.setHomeUpListener(new CloseActivityClickListener(this));

		appList.add(new AppEntry2(getString(R.string.cloud_app_mail), getString(R.string.cloud_app_mail_desc),
				"com.c35.mtd.pushmail", R.drawable.fast_operation_mail));
		appList.add(new AppEntry2(getString(R.string.cloud_app_eq), getString(R.string.cloud_app_eq_desc),
				"com.c35.eq", R.drawable.fast_operation_message));
		adapter = new AppListAdapter(this, this);
		((ListView) findViewById(R.id.app_list)).setAdapter(adapter);

		// The dialog is shown before the task starts, so it covers the whole load.
		progressDialog = createProgressDialog(getString(R.string.loading), true);
		progressDialog.show();
		new AppInfoLoadTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		finished = true;
		// progressDialog holds whichever dialog was created last, loading or download, and only
		// that one is dismissed here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 安装或更新：向升级服务器查询下载地址，由DownloadService下载；网络断开时提示下载失败
	 */
	final void installApp(AppEntry2 app) {
		progressDialog = createProgressDialog(getString(R.string.downLoading), true);
		progressDialog.setOnCancelListener(new CloseActivityCancelListener(this));
		progressDialog.show();
		new Thread(new AppInstallRunnable(this, app)).start();
		new Thread(new DownloadPollRunnable(this, (byte) 0)).start();
	}
}
