/*
 * Shows the user's delegations in an expandable list. Data is loaded by LoadEntrustStateTask each
 * time the screen resumes, if isFresh is set, and updateListLayout switches between the list
 * layout and the empty layout. The title bar has a refresh item and a new-delegation item. Enable,
 * disable and delete go through a confirmation dialog built by showOperateDialog, whose OK
 * listener receives the chosen operation and the delegation name. onCreateDialog supplies progress
 * dialogs for ids 1 to 4. The static helpers read and change the activity's package-private fields
 * directly.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.widget.ActionBarHelper;
import com.c35.mtd.oa.widget.ActionBarMenuItem;

/**
 * 已委托列表
 */
public class AffairEntrustListActivity extends BaseActivity{
	
    // 委托状态
    public static String STATE_ENABLE="ENABLE";
    /**
     * Operation names are compared case-insensitively in showOperateDialog. Any operation other
     * than ENABLE or DISABLE gets the delete message.
     */
    public static String STATE_DELETE="DELETE";
    public static String STATE_DISABLE="DISABLE";
    //ListView控件
    private ExpandableListView allFlowListView;
    //listView内有数据时显示的布局
    LinearLayout allFlowLayout;
    //listView内没有数据时显示的布局
    LinearLayout noFlowLayout;
    //自定义的Adapter用于加载页面数据
    EntrustListAdapter adapter;
    //标题
    private ActionBarHelper titleBar;
    
    /**
     * Kept as a field so other code in the package can reach the refresh item after onCreate adds
     * it to the bar.
     */
    ActionBarMenuItem refreshButton;
    //委托状态码
    String entrustState0="0";
    /**
     * Status codes 0 to 7, each mapped to its own label string by getEntrustStateText.
     */
    String entrustState1="1";
    String entrustState2="2";
    String entrustState3="3";
    String entrustState4="4";
    String entrustState5="5";
    String entrustState6="6";
    String entrustState7="7";
    //判断是否刷新
    public boolean isFresh=true;
	
    /**
     * Sets isFresh to true. onCreate also defaults to true when the extra is missing, so the list
     * loads on every resume unless a caller passes false.
     */
    public static final void start(Context context) {
        Intent in = new Intent(context, AffairEntrustListActivity.class);
        in.putExtra("isFresh",true);
        context.startActivity(in);
    }

    // 根据委托状态码取得状态说明文字
    static String getEntrustStateText(AffairEntrustListActivity activity, String state) {
        // An unknown code or null gives an empty label, because equals is called on the constant
        // rather than on the argument.
        String text = "";
        if (activity.entrustState0.equals(state)) {
            text = activity.getString(R.string.entrust_state0);
        } else if (activity.entrustState1.equals(state)) {
            text = activity.getString(R.string.entrust_state1);
        } else if (activity.entrustState2.equals(state)) {
            text = activity.getString(R.string.entrust_state2);
        } else if (activity.entrustState3.equals(state)) {
            text = activity.getString(R.string.entrust_state3);
        } else if (activity.entrustState4.equals(state)) {
            text = activity.getString(R.string.entrust_state4);
        } else if (activity.entrustState5.equals(state)) {
            text = activity.getString(R.string.entrust_state5);
        } else if (activity.entrustState6.equals(state)) {
            text = activity.getString(R.string.entrust_state6);
        } else if (activity.entrustState7.equals(state)) {
            text = activity.getString(R.string.entrust_state7);
        }
        return text;
    }

    // 根据是否有数据切换显示的布局并刷新列表
    static void updateListLayout(AffairEntrustListActivity activity) {
        // Requires the adapter and its groups to exist. Exactly one of the two layouts shows.
        if (activity.adapter.groups.size() > 0) {
            activity.noFlowLayout.setVisibility(View.GONE);
            activity.allFlowLayout.setVisibility(View.VISIBLE);
        } else {
            activity.allFlowLayout.setVisibility(View.GONE);
            activity.noFlowLayout.setVisibility(View.VISIBLE);
        }
        // Notifies the adapter after the layout switch so the visible list redraws with the
        // current groups.
        activity.adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	//获取传过来的isFresh
    	isFresh=this.getIntent().getBooleanExtra("isFresh", true);
    	// The custom title feature must be requested before setContentView, and ActionBarHelper is
    	// created only after it.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	
    	setContentView(R.layout.affair_entrust_list);
    	titleBar = new ActionBarHelper(this);
    	titleBar.setTitleText(R.string.flow_entrust_list);
    	titleBar.setBackToLoginHome();
    	
    	ActivityStack.getInstance();
        ActivityStack.pushActivity(this);
    	
    	allFlowListView = (ExpandableListView)findViewById(R.id.allFlowListView);
    	allFlowLayout = (LinearLayout)findViewById(R.id.allFlowLayout);
    	noFlowLayout = (LinearLayout)findViewById(R.id.noFlowLayout);
    	// The activity is passed twice, once as context and once so the adapter can reach this
    	// screen.
    	adapter = new EntrustListAdapter(this, this);
    	allFlowListView.setAdapter(adapter);
        
    	// Refresh and new-delegation listeners each hold the activity. Both items are added to the
    	// title bar below, refresh first.
    	refreshButton = new ActionBarMenuItem(this, R.drawable.menu_refresh);
    	refreshButton.setOnClickListener(new AffairEntrustRefreshListener(this));
    	
    	ActionBarMenuItem newEntrust = new ActionBarMenuItem(this, R.drawable.createaffair);
    	newEntrust.setOnClickListener(new AffairEntrustNewListener(this));
        
        titleBar.addMenuItem(refreshButton);
        titleBar.addMenuItem(newEntrust);
    
	}
    
	/**
	 * 弹出委托操作(启用、禁用、删除)的确认框
	 * @param option 操作
	 * @param entrustName 委托名称
	 */
	public final void showOperateDialog(String option,String entrustName) {
	    // A translucent, title-less dialog reuses the shared ok_cancel layout. Only the message
	    // text changes with the operation.
	    Dialog dialog=new Dialog(AffairEntrustListActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ok_cancel_dialog);
		((TextView)dialog.findViewById(R.id.alert_title)).setText(R.string.flow_entrust);
		// Because the match ignores case, enable and Enable both select the enable message.
		if(option.equalsIgnoreCase(STATE_ENABLE))
			((TextView)dialog.findViewById(R.id.alert_info)).setText(getString(R.string.entrust_oprate_enable));
		else if(option.equalsIgnoreCase(STATE_DISABLE)) {
			((TextView)dialog.findViewById(R.id.alert_info)).setText(getString(R.string.entrust_oprate_disable));
		} else {
			((TextView)dialog.findViewById(R.id.alert_info)).setText(getString(R.string.entrust_oprate_delete));
		}

		Button ok = (Button)dialog.findViewById(R.id.sure_bt);
		// The OK listener gets the dialog itself so it can dismiss it while carrying out the
		// operation.
		ok.setOnClickListener(new AffairEntrustOptionListener(this,option,entrustName,dialog));
		
		Button cancel = (Button)dialog.findViewById(R.id.cancel_bt);
		cancel.setOnClickListener(new DialogDismissListener(this,dialog));
		dialog.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 1 to 3 are the enable, disable and delete progress dialogs, and 4 is loading. The
		// second argument is true only for 4. Any other id returns null, so no dialog is created.
		ProgressDialog dialog = null;
		switch (id) {
			case 1:
				dialog = createProgressDialog(getString(R.string.openning_entrust_state), false);
				break;
			case 2:
				dialog = createProgressDialog(getString(R.string.closing_entrust_state), false);
				break;
			case 3:
				dialog = createProgressDialog(getString(R.string.deletting_entrust_state), false);
				break;
			case 4:
				dialog = createProgressDialog(getString(R.string.getting_entrust_state), true);
				break;
			default:
		}
		return dialog;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including returns from the new-delegation screen, so the list
		// reloads each time while isFresh holds.
		if(isFresh){
			LoadEntrustStateTask task=new LoadEntrustStateTask(AffairEntrustListActivity.this);
			task.execute();
		}
	}

}
