/*
 * Screen where the user types a platform name. On create it commits "inputplat_flag" = "platname"
 * into the private "oa_version" preferences, and the Back key commits it back to "" before opening
 * TwoQuickExperienceActivity and finishing this screen. The action-bar home-up listener gets the
 * same editor, the open button goes to PlatNameSubmitClickListener, and dialog id 13 is the
 * loading dialog. The static savedName carries the typed text across configuration changes.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.widget.ActionBarHelper;

public class InputPlatNameActivity extends BaseActivity {
	
	private TextView titleText;
    /**
     * Static, so the value is shared by all instances of this screen.
     */
    private static String savedName = null;
	String platName;
	EditText nameInput;
	Button openButton;
	ProgressDialog loadingDialog;
	boolean loading = false;
	View.OnClickListener openClickListener = new PlatNameSubmitClickListener(this);

	public static void launch(Context context){
        Intent intent = new Intent(context, InputPlatNameActivity.class);
        // CLEAR_TOP removes any activities above an existing instance in the task instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This runs only for configuration changes the activity handles itself, so the same view
        // instance stays; the text is read and written back.
        savedName = nameInput.getText().toString();
        if(nameInput.isFocused()){
            nameInput.requestFocus();
        }
        nameInput.setText(savedName);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.input_cloudname);
		
		// 注册本页面至栈
		ActivityStack.getInstance().pushActivity(this);
		
		// commit writes the flag at once, before the title bar and input are set up.
		SharedPreferences sp = InputPlatNameActivity.this.getSharedPreferences("oa_version", Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("inputplat_flag", "platname");
		editor.commit();
		
		LinearLayout titleView = (LinearLayout)this.getLayoutInflater().inflate(R.layout.actionbar_title_cloud_office, null);
		titleText = (TextView)titleView.findViewById(R.id.cloud_office_title);
		titleText.setText(R.string.open_office);
		ActionBarHelper ah = new ActionBarHelper(this);
		ah.setTitleView(titleView);
		// The home-up listener receives the same editor that was just committed, not a fresh one.
		ah.setHomeUpListener(new PlatNameSkipClickListener(this, editor));
		
		nameInput = (EditText)findViewById(R.id.input_platname);
		// 为了每次进来默认获得焦点
		nameInput.requestFocus();
        
		openButton = (Button)findViewById(R.id.btn_open);
		openButton.setOnClickListener(openClickListener);
		
	}

	
	@Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Back returns false without calling super; every other key goes to the default handling.
        boolean ret = false;
        if (keycode == KeyEvent.KEYCODE_BACK){//点击手机返回键
        	
        	SharedPreferences sp = InputPlatNameActivity.this.getSharedPreferences("oa_version", Activity.MODE_PRIVATE);
    		Editor editor = sp.edit();
    		editor.putString("inputplat_flag", "");
    		editor.commit();
			
    		// The next screen is started before this one is removed from the activity stack.
    		TwoQuickExperienceActivity.start(this);
        	
            
            //将本页面从栈移除
            ActivityStack.getInstance().finishActivity(this);
            
        }else{
            ret = super.onKeyDown(keycode, event);
        }
        return ret;
    }
	
	/*
	 * PlatName加载对话框
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // Only id 13 is handled; any other id returns null, so no dialog is created for it.
        case 13:
        	loadingDialog = createProgressDialog(getString(R.string.open_plat_loading),false);
            dialog = loadingDialog;
            break;
        }
        return dialog;
    }
}
