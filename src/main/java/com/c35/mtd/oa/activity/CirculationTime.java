/*
 * Screen listing one affair's progress nodes in CirculationTimeComparator order. start passes the
 * task item and a start date as extras. onCreate loads the task's nodes from AffairDatabaseHelper,
 * writes the date extra into the first sorted node and attaches a CirculationAdapter to the list.
 * The OK button closes the screen.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairProgress;
import com.c35.mtd.oa.entity.TaskItem;

import java.util.ArrayList;
import java.util.Collections;

public class CirculationTime extends BaseActivity implements OnClickListener {

	private Button okButton;
	private CirculationAdapter adapter;
	ArrayList nodes;
	TaskItem affair;
	private ListView listView;
	private String nodeStartDate;

	public static void start(Context context,String nodeStartDate,TaskItem affair) {
		Intent i = new Intent(context, CirculationTime.class);
		i.putExtra("nodeStartDate", nodeStartDate);
		i.putExtra("pai", affair);
		context.startActivity(i);
	}
	
	/**
	 * Bounds-checked access to the sorted nodes. With three nodes, indexes 0 to 2 return a node,
	 * while -1 or 3 return null.
	 */
	final AffairProgress getNode(int nodeIndex) {
		return nodeIndex >= 0 && nodeIndex < nodes.size() ? (AffairProgress) nodes.get(nodeIndex) : null;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_circulation_ok:
			finish();
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.circulation_time);
		TextView tv = (TextView) findViewById(R.id.circulation_title);
		tv.setText(R.string.citculationTime);
		
		// The window stays hidden while the nodes are loaded and sorted, and is shown again once
		// the adapter is set.
		setVisible(false);
		
		Intent intent = this.getIntent();
		nodeStartDate = intent.getStringExtra("nodeStartDate");
		affair = (TaskItem) intent.getSerializableExtra("pai");
		
		nodes = new ArrayList();
		adapter = new CirculationAdapter(this);
		listView = (ListView) findViewById(R.id.circulation_Time);
		okButton=(Button) findViewById(R.id.bt_circulation_ok);
		okButton.setOnClickListener(this);
		
		nodes = AffairDatabaseHelper.getProgressList(affair.taskId);
		// With no nodes the activity is asked to finish, but the remaining steps still run on the
		// empty list.
		if (nodes.size() == 0) {
			this.finish();
		}
		Collections.sort(nodes, new CirculationTimeComparator(this));
		if (nodes.size() > 0) {
			AffairProgress node = (AffairProgress) nodes.get(0);
			node.nodeStartDate = nodeStartDate;
		}
		listView.setAdapter(adapter);
		setVisible(true);
		
	}
	
	
}
