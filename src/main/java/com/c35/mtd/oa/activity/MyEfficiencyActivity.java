/*
 * Efficiency screen: onCreate first shows the figures stored in the user's preferences, then
 * starts LoadEfficiencyTask, and the refresh menu item gets an EfficiencyClickListener.
 * refreshButton, progressDialog and prefs are package-private, so same-package helpers can reach
 * them.
 */
package com.c35.mtd.oa.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;
import com.c35.mtd.oa.widget.ActionBarHelper;
import com.c35.mtd.oa.widget.ActionBarMenuItem;

/**
 * 我的效率：从服务器取本月的办文数、排名和效率等级，保存在用户的配置里
 */
public class MyEfficiencyActivity extends BaseActivity {

	ActionBarMenuItem refreshButton;
	ProgressDialog progressDialog;
	SharedPreferences prefs;

	public static void start(Context context) {
		context.startActivity(new Intent(context, MyEfficiencyActivity.class));
	}

	/**
	 * 在后台线程调用：只提示，界面仍显示保存的数据
	 */
	static void onLoadEfficiencyFailed(MyEfficiencyActivity activity) {
		ToastUtil.showToast(R.string.efficiency_cached);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.my_efficiency);
		ActionBarHelper titleBar = new ActionBarHelper(this);
		titleBar.setTitleText(R.string.my_efficiency_title);
		titleBar.setBackToLoginHome();
		refreshButton = new ActionBarMenuItem(this, R.drawable.menu_refresh);
		refreshButton.setOnClickListener(new EfficiencyClickListener(this));
		titleBar.addMenuItem(refreshButton);

		// The preferences file is named after the current user, so each account keeps its own
		// figures.
		prefs = getSharedPreferences(OAApp.getUserName(this), MODE_PRIVATE);
		// The dialog is only created here, not shown.
		progressDialog = createProgressDialog(getString(R.string.loading), true);
		// Stored figures are shown before the task starts, so the screen has values while it runs.
		loadEfficiency();
		new LoadEfficiencyTask(this).execute();
	}

	/**
	 * 显示保存的数据，环比上升或持平标↑，下降标↓
	 */
	final void loadEfficiency() {
		// monthAverage is read as an int and the others as strings; SharedPreferences throws
		// ClassCastException if the stored type differs. Example: 12 with dayAverageIsRaise 1
		// shows "12 ↑".
		setFigure(R.id.efficiency_month_average, prefs.getInt("monthAverage", 0) + trend("dayAverageIsRaise"));
		setFigure(R.id.efficiency_month_archive, prefs.getString("monthArchiveNum", ""));
		setFigure(R.id.efficiency_dept_ranking, prefs.getString("deptRanking", "") + trend("deptRankingIsRaise"));
		setFigure(R.id.efficiency_ranking, prefs.getString("ranking", "") + trend("rankingIsRaise"));
		setFigure(R.id.efficiency_grade, prefs.getString("efficiencyGradeTitle", ""));
		setFigure(R.id.efficiency_update_time, prefs.getString("update_time", ""));
	}

	private String trend(String key) {
		// A missing key gives no arrow; any stored value other than 1 gives ↓.
		if (!prefs.contains(key)) {
			return "";
		}
		return prefs.getInt(key, 0) == 1 ? " ↑" : " ↓";
	}

	private void setFigure(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
