/*
 * Shows a list of quick actions for one affair and runs the action the user taps. The two static
 * starters put the affair, a title string and some flags into the intent. onCreate reads them
 * back, loads and sorts the pending affairs into affairIds, and builds accountKey for contact
 * lookups. It then adds rows chosen by affairType, the affair's status and its flags, followed by
 * the contact, mail and back rows. The click listener finds the handler by comparing each row's
 * title text with the same string resources. A RESULT_OK from any child screen listed in
 * onActivityResult is passed back up, and this screen closes.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.TaskItem;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.AffairDealTask;
import com.c35.mtd.oa.util.AffairDealTask2;
import com.c35.mtd.oa.util.CreateAffairTask;
import com.c35.mtd.oa.util.DescendingByTitleComparator;
import com.c35.mtd.oa.util.ForewarnTask;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.RecallAffairTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastOperationListStyleTwo extends BaseActivity {
	/**
	 * Static, so it is shared by every instance. startFastOperationReset clears it, and onCreate
	 * overwrites it again from the "isShowViewAffair" extra.
	 */
	private static boolean showViewAffair = true;
	private ListView listView;
	private TextView titleText;
	/**
	 * The affair whose actions are listed, read back in onCreate from the "pai" extra. Each action
	 * handler reads its taskId, queryKey and other fields.
	 */
	TaskItem affair;
	/**
	 * 0 from startFastOperation and 1 from startFastOperationReset. It picks which block of rows
	 * onCreate builds and is passed on to the recall, detail, delete and terminate calls.
	 */
	int affairType;
	private TextView creatorText;
	private String titleInfo = "";
	
	SimpleAdapter adapter;
	String accountKey;
	/**
	 * Entries are String[] whose element 0 is a phone number, as read by the call and message
	 * handlers. It comes from getPhonesByEmail, or from getEmailContactPhones when the first
	 * lookup is empty.
	 */
	List contacts;
	/**
	 * True only when getPhonesByEmail returned at least one entry. If false, contacts holds the
	 * fallback lookup result.
	 */
	boolean hasContacts = false;
	
	/**
	 * Pending affairs from the database, sorted in onCreate with DescendingByTitleComparator. Only
	 * their taskIds are kept, in affairIds.
	 */
	private ArrayList affairs;
	
	//当前全部事项的taskId组成的数组
	long[] affairIds;
	
	//是否改变返回按钮的控件
	boolean changePageLayoutGone = false;
	
	/**
	 * 打开快捷操作列表
	 * @param mActivity
	 * @param affair
	 * @param titleInfoStr
	 */
	public static void startFastOperation(BaseActivity mActivity, TaskItem affair, String titleInfoStr) {
		// Normal entry point: mAffairType 0, with the view-affair row shown. Request code 5 is the
		// one the caller receives the result under.
		Intent mIntent = new Intent(mActivity, FastOperationListStyleTwo.class);
		mIntent.putExtra("titleInfoStr", titleInfoStr);
		mIntent.putExtra("pai", affair); 
		mIntent.putExtra("mAffairType", 0);
		// The current time in milliseconds makes each launch intent's action differ from earlier
		// ones.
		mIntent.setAction(System.currentTimeMillis() + ""); 
		mIntent.putExtra("isShowViewAffair", true);
		mIntent.putExtra("changePageLayoutGone", false); 
		mActivity.startActivityForResult(mIntent, 5); 
	}	
	
	/**
	 * 打开快捷操作列表，并清除事项的操作标记
	 * @param mActivity
	 * @param affair
	 * @param titleInfoStr
	 */
	public static void startFastOperationReset(BaseActivity mActivity, TaskItem affair, String titleInfoStr) {
		// Reset entry point: mAffairType 1, with the view-affair row hidden both by the extra and
		// by the static field.
		Intent mIntent = new Intent(mActivity, FastOperationListStyleTwo.class);
		mIntent.putExtra("titleInfoStr", titleInfoStr); 
		// This changes the caller's TaskItem before it is serialized. With mAffairType 1, these
		// "0" values keep the refuse, rollback and entrust rows out of the list. recallFlag,
		// selected and hidden are not reset, so recall, cuiban and relaunch can still appear.
		affair.submitter = "0";
		affair.refuseFlag = "0"; 
		affair.backFlag = "0"; 
		affair.entrustFlag = "0"; 
		mIntent.putExtra("pai", affair); 
		mIntent.putExtra("mAffairType", 1); 
		mIntent.setAction(System.currentTimeMillis() + ""); 
		mIntent.putExtra("isShowViewAffair", false);
		mIntent.putExtra("changePageLayoutGone", false); 
		showViewAffair = false; 
		mActivity.startActivityForResult(mIntent, 5); 
	}	
	
	/**
	 * 跳到退回原因说明页
	 * 
	 */
	public final void openReturnReason() {
		// queryKey must be a decimal long here, or parseLong throws NumberFormatException.
		// openEntrust is the only opener with a fallback.
		long summaryId = Long.parseLong(affair.queryKey);
		
		int state = affairType;
		ReturnResonActivity.start(this, summaryId, affair.taskId);
	}
	
	/**
	 * 跳到委托代理页面
	 * 
	 */
	public final void openEntrust() { 
		// Stays -1 when queryKey is null or not a number, because the exception is swallowed and
		// the entrust page still opens.
		long summaryId = -1l;
		try {
			summaryId = Long.parseLong(affair.queryKey);
		} catch (Exception e) { 
		}
 
		// processInstanceId must parse as a long here. Unlike queryKey above, it has no fallback.
		EntrustActivity.launch(this, affair.taskId, Long.parseLong(affair.processInstanceId), summaryId);
	}

	/**
	 * 待办事项撤回
	 */
	public final void runAffairTask() {
		// Recall runs as an async task for this affair's taskId and the current affairType.
		new RecallAffairTask(this, affair.taskId, affairType).execute();
	}
	
	/**
	 * 待办事项催办
	 */
	public final void runStatusTask() {
		// The "cuiban" row starts a ForewarnTask for this affair's taskId.
		new ForewarnTask(this, affair.taskId).execute();
	} 


	/**
	 * 跳到拒绝原因说明页
	 */
	public final void openRefuseReason() { 
		// Same queryKey precondition as openReturnReason. The refuse page is opened with an empty
		// comment.
		long summaryId = Long.parseLong(affair.queryKey);
		
		int state = affairType;
		String comment = ""; 
		RefuseReasonActivity.start(this, summaryId, affair.taskId,comment);
 
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Maps dialog ids 1, 2, 3, 14 and 19 to progress dialogs. Any other id returns null, so no
		// dialog is shown for it. Only id 14 passes true as the second argument.
		ProgressDialog dialog;
		switch (id) {
		case 1:
			dialog = createProgressDialog(getString(R.string.transact_dyname_dlg_fetch), false);
			break;

		case 2:
			dialog = createProgressDialog(getString(R.string.transact_dyname_dlg_transact), false);
			break;
		case 3:
			dialog = createProgressDialog(getString(R.string.transact_dyname_dlg_pending_affair), false);
			break; 
		case 14: // 再次发起
			dialog = createProgressDialog(getString(R.string.getting_again_affair), true);
			break; 
		case 19:
			dialog = createProgressDialog(getString(R.string.affair_cuiban_dlg), false);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request codes 2, 5, 6, 7 and 8, a RESULT_OK from the child is passed on and this
		// screen finishes. A finished action therefore closes the whole chain back to the caller.
		// Other results keep this screen open; unlisted request codes go to the superclass.
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish(); 
			} 
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish(); 
			} 
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish(); 
			} 
			break;
			
		case 7:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish(); 
			} 
			break;
		case 8:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish(); 
			} 
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
 
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// When the login check fails, onCreate returns before any layout or extras are touched.
		if (!OAApp.checkLogin(this)) {
			return;
		}
		// Android requires requestWindowFeature before setContentView, so these two lines must
		// stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fast_operation_list_style2);
		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);
		// Assumes the intent carries extras, as both starters ensure. getExtras returns null for
		// an intent without extras, and the next line would then throw.
		Bundle localBundle = getIntent().getExtras();
		titleInfo = (String) localBundle.get("titleInfoStr");
		affairType = localBundle.getInt("mAffairType");
		affair = (TaskItem)localBundle.getSerializable("pai");  
		changePageLayoutGone = localBundle.getBoolean("changePageLayoutGone");  //是否改变返回按钮的控件
		showViewAffair = localBundle.getBoolean("isShowViewAffair");  //是否显示查看全文
		//待办列表查询功能
		affairs = AffairDatabaseHelper.getPendingAffairs();
		
		// This sort order fixes the order of affairIds, which the detail screen receives.
		Collections.sort(affairs, new DescendingByTitleComparator());

		affairIds = new long[affairs.size()];
		for (int i = 0; i < affairIds.length; i++) {
			affairIds[i] = ((TaskItem) affairs.get(i)).taskId;
		} 
		
		titleText = (TextView) findViewById(R.id.fast_operation_title);
		creatorText = (TextView) findViewById(R.id.fast_operation_creator); 
		// Splits the title string at the colon. For "Sender: Budget", indexOf(": ") is 6, so the
		// creator text becomes "  Sender:" and the title text becomes " Budget". With no ": " the
		// creator text is just the two spaces. With no ':' at all the title text is the whole
		// string.
		creatorText.setText("  " + titleInfo.substring(0, titleInfo.indexOf(": ") + 1));
		titleText.setText(titleInfo.substring(titleInfo.indexOf(":") + 1, titleInfo.length()));

		listView = (ListView) findViewById(R.id.fast_operation_listView);

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		// The launcher package list is only used to check whether a contacts app is installed,
		// before the contact, call and message rows are added.
		ArrayList<String> packageNames = getLauncherPackages();
		
		String num = String.valueOf(affair.urgency);
		StringBuilder sb = new StringBuilder(num);
		sb.append("@");
		MailAddress account = OAApp.getAccount(this);
		String domain = account != null ? account.domain : "oa.example";
		sb.append(domain);
		accountKey = sb.toString();
		if("tester@test.example".equals(accountKey)) accountKey = "user@mail.example";
		
		// Try direct phone matches for accountKey first. If none are found, fall back to the
		// email-contact lookup, which leaves hasContacts false.
		contacts = getPhonesByEmail(accountKey);
		
		if(contacts.size() > 0){
			hasContacts = true;
		}else{
			contacts = getEmailContactPhones(accountKey);
			hasContacts = false;
		}
		//判断当前状态（已发送，已办结，待办，已处理，已办，已办结）
		if(affairType == 0){
			if(affair.status == 1){
				Map<String, Object> map = new HashMap<String, Object>();
				if(showViewAffair){
					String strAffairId = affair.startTime;
					map.put("title", getString(R.string.view_affair));
					map.put("image", R.drawable.fast_operation_agree);
					data.add(map);
				}
				
				if("1".equals(affair.refuseFlag)){
					Map<String, Object> agreeMap = new HashMap<String, Object>();
					agreeMap.put("title", getResources().getString(R.string.affair_info_refuse));
					agreeMap.put("image", R.drawable.fast_operation_refuse);
					data.add(agreeMap);
				}
 
				if("1".equals(affair.backFlag)){
					Map<String, Object> returnMap = new HashMap<String, Object>();
					returnMap.put("title", getResources().getString(R.string.affair_info_rollback));
					returnMap.put("image", R.drawable.fast_operation_return);
					data.add(returnMap);
				}
				 
				if(affair.isPending()){
					Map<String, Object> entrustMap = new HashMap<String, Object>();
					entrustMap.put("title", getResources().getString(R.string.affair_info_entrust)); 
					entrustMap.put("image", R.drawable.fast_operation_entrust);
					data.add(entrustMap);
				} 
			}else if(affair.status == 2){
				Map<String, Object> map = new HashMap<String, Object>();
				if(showViewAffair){
					String strAffairId = affair.startTime;
					map.put("title", getString(R.string.view_affair));
					map.put("image", R.drawable.fast_operation_agree);
					data.add(map);
				} 
			}else if(affair.status == 3){
				if(showViewAffair){
					Map<String, Object> map = new HashMap<String, Object>();
					String strAffairId = affair.startTime;
					map.put("title", getString(R.string.view_affair));
					map.put("image", R.drawable.fast_operation_agree);
					data.add(map);
				}
				
				if(affair.isPending()){
					Map<String, Object> entrustMap = new HashMap<String, Object>();
					entrustMap.put("title", getResources().getString(R.string.affair_info_entrust)); 
					entrustMap.put("image", R.drawable.fast_operation_entrust);
					data.add(entrustMap);
				}
				
				if("1".equals(affair.deleteFlag)){
					Map<String, Object> deleteMap = new HashMap<String, Object>();
					deleteMap.put("title", getString(R.string.delete_affair));
					deleteMap.put("image", R.drawable.fase_delete_affair);
					data.add(deleteMap);
				}
				
				if("1".equals(affair.haltFlag)){
					Map<String, Object> terminateMap = new HashMap<String, Object>();
					terminateMap.put("title", getString(R.string.terminate_affair));
					terminateMap.put("image", R.drawable.fast_terminate_affair);
					data.add(terminateMap);
				}
			}
		}else {
			// For every other affairType, each flag adds its own row: refuseFlag, backFlag,
			// recallFlag, entrustFlag, selected for cuiban, and hidden for relaunch.
			if("1".equals(affair.submitter)){
				Map<String, Object> againMap = new HashMap<String, Object>();
			}
			
			if("1".equals(affair.refuseFlag)){
				Map<String, Object> agreeMap = new HashMap<String, Object>();
				agreeMap.put("title", getResources().getString(R.string.affair_info_refuse));
				agreeMap.put("image", R.drawable.fast_operation_refuse);
				data.add(agreeMap);
			}

			if("1".equals(affair.backFlag)){
				Map<String, Object> returnMap = new HashMap<String, Object>();
				returnMap.put("title", getResources().getString(R.string.affair_info_rollback));
				returnMap.put("image", R.drawable.fast_operation_return);
				data.add(returnMap);
			}
 
			if("1".equals(affair.recallFlag)){
				Map<String, Object> returnMap = new HashMap<String, Object>();
				returnMap.put("title", getResources().getString(R.string.affair_info_recall)); 
				returnMap.put("image", R.drawable.fast_operation_recall);
				data.add(returnMap);
			}
			
			if("1".equals(affair.entrustFlag)){
				Map<String, Object> entrustMap = new HashMap<String, Object>();
				entrustMap.put("title", getResources().getString(R.string.affair_info_entrust)); 
				entrustMap.put("image", R.drawable.fast_operation_entrust);
				data.add(entrustMap);
			}
			
			if(affair.selected){
				Map<String, Object> cuibanMap = new HashMap<String, Object>();
				cuibanMap.put("title", getResources().getString(R.string.affair_info_cuiban)); 
				cuibanMap.put("image", R.drawable.fast_operation_forewarn);
				data.add(cuibanMap); 
			}
			
			// Relaunch also requires the trimmed sendTime to differ from both fixed category
			// strings. sendTime must be non-null whenever hidden is true.
			if(affair.hidden && !"自由流程分类".equals(affair.sendTime.trim()) && !"系统流程".equals(affair.sendTime.trim())){      
				Map<String, Object> menuAgainMap = new HashMap<String, Object>();
				menuAgainMap.put("title", getResources().getString(R.string.menu_again)); 
				menuAgainMap.put("image", R.drawable.menuagain);
				data.add(menuAgainMap);
			}
		}
		
		// The edit row needs hasContact(accountKey) true and the add row needs it false. Both also
		// need a contacts app among the launcher packages, and affair.extra must differ from the
		// fixed string tested here.
		if(hasContact(accountKey) && isContactsAppInstalled(packageNames) && !"我".equals(affair.extra)){
			Map<String, Object> editContactMap = new HashMap<String, Object>();
			editContactMap.put("title", getResources().getString(R.string.edit_contact_operation));
			editContactMap.put("image", R.drawable.fast_operation_editcontact);
			data.add(editContactMap);
		}
		
		if(!hasContact(accountKey) && isContactsAppInstalled(packageNames) && !"我".equals(affair.extra)){
			Map<String, Object> addContactMap = new HashMap<String, Object>();
			addContactMap.put("title", getResources().getString(R.string.add_contact_operation));
			addContactMap.put("image", R.drawable.fast_operation_addcontact);
			data.add(addContactMap);
		}
		
		// Call and message rows are added only when contacts is non-empty. That lets their
		// handlers read contacts.get(0) without checking the size again.
		if(contacts.size() > 0 && isContactsAppInstalled(packageNames) && !"我".equals(affair.extra)){
			Map<String, Object> callMap = new HashMap<String, Object>();
			callMap.put("title", getResources().getString(R.string.call_operation));
			callMap.put("image", R.drawable.fast_operation_call);
			data.add(callMap);
			
			Map<String, Object> messageMap = new HashMap<String, Object>();
			messageMap.put("title", getResources().getString(R.string.message_operation));
			messageMap.put("image", R.drawable.fast_operation_message);
			data.add(messageMap);
		}
		
		// Mail and back are always added, so the list has at least two rows.
		Map<String, Object> mailMap = new HashMap<String, Object>();
		mailMap.put("title", getResources().getString(R.string.mail_operation));
		mailMap.put("image", R.drawable.fast_operation_mail);
		data.add(mailMap);
		
		Map<String, Object> backMap = new HashMap<String, Object>();
		backMap.put("title", getResources().getString(R.string.back));
		backMap.put("image", R.drawable.fast_operation_back);
		data.add(backMap);
		
		// The entries of from and to pair up by position: "image" fills imageView_item and "title"
		// fills textView_item.
		String[] from = new String[] { "image", "title" };// 与下面数组元素要一一对应

		int[] to = new int[] { R.id.imageView_item, R.id.textView_item };

		adapter = new SimpleAdapter(this, data, R.layout.fast_operation_list_item, from, to);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are identified by their displayed title, not by position. If two checked
				// resource strings had the same text, the earlier branch would handle both.
				Map<String, Object> map = (Map<String, Object>)listView.getItemAtPosition(position);
				String title = (String)map.get("title");
				
				if(getResources().getString(R.string.view_affair).equals(title)){
					// The detail finds this affair's place in affairIds for paging.
					AffairDetailActivity.launchAffairDetail(FastOperationListStyleTwo.this, affair.taskId, affairType, affairIds, changePageLayoutGone, affair.extraFour, affair.extraFive);
				}else if(getResources().getString(R.string.affair_info_refuse).equals(title)){//拒绝原因说明
					openRefuseReason();
				}else if(getResources().getString(R.string.affair_info_rollback).equals(title)){//退回原因说明 
					openReturnReason();
				}else if(getResources().getString(R.string.affair_info_recall).equals(title)){//撤回 
					runAffairTask();
				}else if(getResources().getString(R.string.affair_info_entrust).equals(title)){//委托代理
					openEntrust();
				}else if(getResources().getString(R.string.affair_info_cuiban).equals(title)){//催办 
					runStatusTask();
				}else if(getResources().getString(R.string.menu_again).equals(title)){//再次发起
					// Relaunch runs CreateAffairTask with this affair's taskId. The progress
					// dialog id 14 above is labelled for this action.
					new CreateAffairTask(FastOperationListStyleTwo.this, 0, Long.valueOf(affair.taskId), 1).execute();
				}else if(getResources().getString(R.string.add_contact_operation).equals(title)){
					insertContactWithEmail(affair.extra, accountKey);
				}else if(getResources().getString(R.string.edit_contact_operation).equals(title)){ 
					editContact(accountKey);
				}else if(getResources().getString(R.string.call_operation).equals(title)){
					
					// With more than one number, the helper gets the whole list. Otherwise only
					// the first entry's number is used.
					if(contacts.size() >1){
						if(hasContacts){
			    			if(Integer.valueOf(Build.VERSION.SDK_INT) >= 15){  
			    				CommonOpertionActivity.start(FastOperationListStyleTwo.this, contacts, affair.extra, 0);
			        		}else{
			        			CommonOpertionActivity.start(FastOperationListStyleTwo.this, contacts, affair.extra, 0);
			        		}
			    		}else{
			    			 if(Integer.valueOf(Build.VERSION.SDK_INT) >= 15){ 
			    				CommonOpertionActivity.start(FastOperationListStyleTwo.this, contacts, affair.extra, 0);
			        		 }else{
			        			 CommonOpertionActivity.start(FastOperationListStyleTwo.this, contacts, affair.extra, 0);
			        		 }
			    		}
					}else{
						// Element 0 of the single entry is the number dialed. Any other elements
						// are ignored.
						String[] maps = (String[]) contacts.get(0);
						String phoneNum = maps[0];
						if(hasContacts){
			    			if(Integer.valueOf(Build.VERSION.SDK_INT) >= 15){
			    				callPhone(phoneNum);
			        		}else{
			        			callPhone(phoneNum);
			        		}
			    		}else{
			    			if(Integer.valueOf(Build.VERSION.SDK_INT) >= 15){ 
			    				callPhone(phoneNum);
			        		}else{
			        			callPhone(phoneNum);
			        		}
			    		}
					}
				}else if(getResources().getString(R.string.message_operation).equals(title)){
					// Mirrors the call branch: mode 1 instead of 0 for the list helper, and
					// sendSms instead of callPhone for a single number.
					if(contacts.size() >1){
						if(hasContacts){
			    			if(Integer.valueOf(Build.VERSION.SDK_INT) >= 15){  
			    				CommonOpertionActivity.start(FastOperationListStyleTwo.this, contacts, affair.extra, 1);
			        		}else{
			        			CommonOpertionActivity.start(FastOperationListStyleTwo.this, contacts, affair.extra, 1);
			        		}
			    		}else{
			    			 if(Integer.valueOf(Build.VERSION.SDK_INT) >= 15){ 
			    				CommonOpertionActivity.start(FastOperationListStyleTwo.this, contacts, affair.extra, 1);
			        		 }else{
			        			CommonOpertionActivity.start(FastOperationListStyleTwo.this, contacts, affair.extra, 1);
			        		 }
			    		}
					}else{
						String[] maps = (String[]) contacts.get(0);
						String phoneNum = maps[0];
						
						if(hasContacts){
			    			if(Integer.valueOf(Build.VERSION.SDK_INT) >= 15){
			    				sendSms(phoneNum);
			        		}else{
			        			sendSms(phoneNum);
			        		}
			    		}else{
			    			if(Integer.valueOf(Build.VERSION.SDK_INT) >= 15){ 
			    				sendSms(phoneNum);
			        		}else{
			        			sendSms(phoneNum);
			        		}
			    		}
					}
					
				}else if(getResources().getString(R.string.delete_affair).equals(title)){  //核定删除
					// Delete and terminate both send taskId, affairType and queryKey. Delete uses
					// AffairDealTask2 and terminate uses AffairDealTask.
					new AffairDealTask2(FastOperationListStyleTwo.this, affair.taskId, affairType, affair.queryKey).execute();
				}else if(getResources().getString(R.string.terminate_affair).equals(title)){  //核定终止
					new AffairDealTask(FastOperationListStyleTwo.this, affair.taskId, affairType, affair.queryKey).execute();
				}else if(getResources().getString(R.string.mail_operation).equals(title)){
					// Mail is composed to accountKey, with the affair's key as the second
					// argument.
					composeMail(accountKey, affair.key);
				}
			}
		});
    }

}
