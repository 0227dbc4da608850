/*
 * Shows a forced-upgrade screen for the AppUpdateInfo passed in the launching intent under
 * "attachment": its app name and version become the title, its details fill a text view, and a
 * download button hands off to DownloadClickListener. The scroll view gets both a touch listener
 * and this activity's GestureDetector, whose gesture callbacks here all return false or do
 * nothing. The Back key sends the user to the home screen instead of closing this screen, so the
 * upgrade prompt stays in place.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.AppUpdateInfo;
import com.c35.mtd.oa.widget.C35OpenTextScrollView;

public class ForceUpdateActivity extends Activity implements  GestureDetector.OnGestureListener{
	
	Context context=this;
	private C35OpenTextScrollView scrollView;
	private String appTitle;
    AppUpdateInfo attachment;
    private View.OnTouchListener touchListener = new ForceUpdateTouchListener(this);
    GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.c35open_force_updata);
		
		 // 获取传递过来的参数
        Intent intent = getIntent();
        if (intent != null)
        {
            attachment = (AppUpdateInfo) intent.getSerializableExtra("attachment"); // 取得强制升级时候的文件信息
        }
        
        // The detector uses this activity as its OnGestureListener; it must exist before it is
        // handed to the scroll view a few lines below.
        gestureDetector = new GestureDetector(this);
        scrollView = (C35OpenTextScrollView) this.findViewById(R.id.scroll);
        scrollView.setOnTouchListener(touchListener);
        scrollView.setGestureDetector(gestureDetector);
		TextView titleView = (TextView) findViewById(R.id.appName);
		// Name and version are joined with no separator, so "Mail" and "2.1" give the title
		// "Mail2.1".
		appTitle = attachment.getAppName()+attachment.getAppVersion();
		titleView.setText(appTitle);

		String details=attachment.getDetails();
		TextView detailsTextView = (TextView) findViewById(R.id.tv_details);
		detailsTextView.setText(details);
		
		Button downloadBtn = (Button) findViewById(R.id.downLodeBut);
		downloadBtn.setOnClickListener(new DownloadClickListener(this));
	}

	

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

		// Touches that reach the activity go to the detector, and its result becomes the result of
		// this method.
		return gestureDetector.onTouchEvent(event);

	}

	@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean result;
	        // Only the first Back press is intercepted; auto-repeat events from a held key have a
	        // repeat count above zero and go to the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	                event.startTracking();
	                Context context=this.context;
	                Intent i = new Intent();  

	                i.setAction(Intent.ACTION_MAIN);  

	                i.addCategory(Intent.CATEGORY_HOME);  

	                // Starting the home intent moves the user away without finishing this
	                // activity; returning true stops the default Back handling from closing it.
	                context.startActivity(i);  
	        		result = true;
	        } else {
	                result = super.onKeyDown(keyCode, event);
	        }
	        return result;
	    }
}
