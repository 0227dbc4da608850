/*
 * Shows the details of an available app update, passed as the serializable extra "attachment": the
 * name and version as the title, the detail text, and download and cancel buttons. The activity
 * acts as its own gesture listener. The scroll view gets both a touch listener and the gesture
 * detector, and touches on the activity itself also go to the detector. Every gesture callback
 * returns false or does nothing.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AppUpdateInfo;
import com.c35.mtd.oa.widget.C35OpenTextScrollView;

public class UpdateActivity extends Activity implements GestureDetector.OnGestureListener{
	AppUpdateInfo attachment;
	private C35OpenTextScrollView scrollView;
	private String title;
	GestureDetector gestureDetector;
	Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c35open_updata);
		Intent intent = getIntent();
		if(intent!=null){
			// The extra is cast to AppUpdateInfo; its name, version and details fill the views
			// below.
			attachment = (AppUpdateInfo) intent.getSerializableExtra("attachment");
		}
		
		// This activity is passed as the listener, which is why the class implements
		// OnGestureListener.
		gestureDetector = new GestureDetector(this);
		scrollView = (C35OpenTextScrollView) this.findViewById(R.id.scroll);
		
		scrollView.setOnTouchListener(touchListener);
		scrollView.setGestureDetector(gestureDetector);
		TextView text = (TextView) findViewById(R.id.appName);
		// Name and version are joined with no separator; for example, an app named Mail at version
		// 2.1 shows "Mail2.1".
		title = attachment.getAppName()+attachment.getAppVersion();
		text.setText(title);
		
		
		String detials=attachment.getDetails();
		
		TextView showDetails = (TextView) findViewById(R.id.tv_details);
		showDetails.setText(detials);
		
		Button downBut = (Button) findViewById(R.id.downLodeBut);
		Button cancelBut = (Button) findViewById(R.id.cancelBut);
		downBut.setOnClickListener(new DownloadClickListener2(this));
		cancelBut.setOnClickListener(new FinishClickListener(this));
	}  
    /**
     * Field initializers run during construction, before onCreate, so this listener already exists
     * when onCreate attaches it to the scroll view.
     */
    private View.OnTouchListener touchListener = new UpdateTouchListener(this);
    
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not taken by a child view go to the gesture detector, and its answer becomes
		// this method's result.
		return gestureDetector.onTouchEvent(event);
	}
}
