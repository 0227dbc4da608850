/*
 * Shows a read-only list of progress records for one task. launch puts the TaskItem in the intent
 * under "pai", and onCreate reads it back, loads that task's progress rows by taskId, sorts them
 * with ProcessNodeComparator and binds a ProgressAdapter to the list. The OK button only closes
 * the screen.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairProgress;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.util.ActivityStack;

import java.util.ArrayList;
import java.util.Collections;

public class ProgressView extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private ProgressAdapter adapter;
	ArrayList<AffairProgress> items;
	TaskItem entity;
	private Button okButton;
	
	/**
	 * Returns null rather than throwing for any index outside 0..size-1, e.g. -1 or size itself.
	 */
	final AffairProgress getItem(int index) {
		
		
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}
	
	/**
	 * The key "pai" must match the one onCreate passes to getSerializableExtra.
	 */
	public static void launch(Context ctx, TaskItem affair) {
		Intent intent = new Intent(ctx,ProgressView.class);
		
		intent.putExtra("pai",affair);
		ctx.startActivity(intent);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_progress_ok:
			finish();
			break;

		default:
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);
		// requestWindowFeature has to come before setContentView, or the platform rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_listview);
		TextView title = (TextView) findViewById(R.id.progressview_title);
    	title.setText(R.string.progress_view);
		// The window stays hidden while the list is loaded and sorted, and is shown again at the
		// end of onCreate.
		setVisible(false);
		entity = (TaskItem) getIntent().getSerializableExtra("pai");
		items = new ArrayList<AffairProgress>();
		adapter = new ProgressAdapter(this);
		// The empty list created just above is replaced by the database result.
		items = AffairDatabaseHelper.getProgressList(entity.taskId);
		// With no progress rows the screen asks to close, but finish only schedules that, so the
		// rest of onCreate still runs.
		if(items.size()==0){
			finish();
		}
		Collections.sort(items, new ProcessNodeComparator());
		
		listView = (ListView) findViewById(R.id.lv_progress);
		okButton = (Button) this.findViewById(R.id.bt_progress_ok);
		okButton.setOnClickListener(this);
		listView.setAdapter(adapter);
		setVisible(true);

	}
	/**
	 * Only id 1 yields a dialog, a loading dialog from createProgressDialog; any other id returns
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog loadingDialog = null;
		switch (id) {
		case 1:
			loadingDialog = createProgressDialog(getString(R.string.loading),false);
			break;
	
		}
		return loadingDialog;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.handleKeyEvent(keyCode, event,this);
	}

	}
