/*
 * Shows one notice from a list of notice ids, with a header, an attachment list, web content and
 * previous/next buttons. onCreate reads the id and the id array from the launching Intent, finds
 * the id's position in the array and loads the notice from AffairDatabaseHelper. initViews then
 * builds the title, date and creator header, the attachment rows and the WebView settings.
 * Attachment rows count a file as downloaded when a copy of the same name and size is in a
 * per-user directory. The navigation buttons slide in and out with their last position kept in
 * per-user SharedPreferences. The static currentActivity lets static helpers and listeners reach
 * the live instance.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.entity.Notice2;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;
import com.c35.mtd.oa.widget.ActionBarHelper;
import com.c35.mtd.oa.widget.DynamicTableListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Touch events reach the GestureDetector through onTouchEvent, but every gesture callback below
 * returns false or does nothing, so gestures are never consumed here.
 */
public class NoticeActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	/**
	 * Stays null until loadIntentExtras fetches it; initViews skips the header and web content
	 * while it is null.
	 */
	Notice2 notice = null;
	long noticeId = -1;
	long pendingNoticeId = -1;
	/**
	 * Filled from the "notice_ids" extra; noticeIndex is the position of noticeId in it, and stays
	 * -1 when the id is absent, which makes both hasNext and hasPrevious false.
	 */
	long [] noticeIds;
	boolean dialogBackFlag = true;

	int noticeIndex = -1;

	LoadNoticeTask contentLoader;

	private LinearLayout attachmentListLogo;
	private LinearLayout attachmentListLayout;

	/**
	 * Read by updateAttachmentList; starting false means the attachment list is collapsed after
	 * initAttachments.
	 */
	boolean attachmentsExpanded = false;
	private LinearLayout attachmentLogoLayout;

	private FetchNoticeTask loadTask;
	Button showPicButton = null;

	private GestureDetector gestureDetector = null;
			
	/**
	 * Set by initAttachments to DateUtil.rootPath, the user name and "/noticeAttach/"; it ends in
	 * a slash so a file name can be appended directly.
	 */
	String attachmentDir = "";
	/**
	 * Set by saveAttachmentAs and read and cleared by onActivityResult for request code 1.
	 */
	Attachment pendingAttachment = null;
	private String userName;
    boolean pageFlipEnabled = true;
    
    private DisplayMetrics displayMetrics;
    
    /**
     * Holds the task returned by execute in downloadAttachment.
     */
    AsyncTask downloadTask = null;
    HashMap attachmentViews = new HashMap();
    boolean downloading = false;

    ProgressBar picProgress;
    private LayoutInflater inflater;
    ImageView previousButton;

	/**
	 * The listeners below each get this activity in their constructor.
	 */
	DynamicTableListener pageFlipper = new NoticePagerListener(this);
	boolean leftFlipEnabled = true;
	
	View.OnTouchListener navTouchListener = new NoticeTouchDragListener(this);
	View.OnClickListener navClickListener = new PagePagerClickListener(this);
	/**
	 * Lets showPreviousNotice and showNextNotice act only on the first call, since each sets it to
	 * false.
	 */
	boolean introPending = true;
	
	View.OnTouchListener pageTouchListener = new TouchHideListener(this);
	/**
	 * True between showNavButtons and hideNavButtons; while true, each ACTION_UP schedules
	 * hideNavRunnable.
	 */
	boolean hideNavPending = false;
	ImageView nextButton;
	Handler handler = new Handler();
	Runnable hideNavRunnable = new HideControlsTask(this);
	
	/**
	 * Set in onCreate and initAttachments; openAttachmentFile, downloadAttachment and initViews
	 * use it as their Context.
	 */
	static Context currentActivity;
	
	/**
	 * Full-width, wrap-height parameters shared by every attachment row and divider added to the
	 * list.
	 */
	private static final LinearLayout.LayoutParams matchWrapParams =
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	ProgressDialog loadingDialog;

	/**
	 * Builds a 100 ms horizontal slide measured in multiples of the view's own width, so fromDX
	 * -1.0 to toDX 0.0 moves it in from one full width to the left. setFillAfter keeps the view at
	 * the end position after the slide. AnimationEndListener gets the view and leftIn;
	 * showNavButtons passes true and hideNavButtons passes false.
	 */
	final AnimationSet createSlideAnimation(final View view, final boolean leftIn, float fromDX, float toDX) {
		AnimationSet as = new AnimationSet(true);

		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromDX,
				Animation.RELATIVE_TO_SELF, toDX, 
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		trans.setDuration(100);
		as.addAnimation(trans);
		as.setFillAfter(true);

		as.setAnimationListener(new AnimationEndListener(this, view, leftIn));

		return as;
	}
	
	/**
	 * Watches every touch in the window before the views get it; super is always called, so
	 * children still receive the event.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Each ACTION_UP while the flag holds posts another delayed hide, so several fast taps
			// queue several runs.
			if(hideNavPending) {
				// Try to hide the button after a short delay if the last
				// touch event on navigation button was an up event.
				handler.postDelayed(hideNavRunnable, 750);
			}
			break;
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Expects dateText to start with "yyyyMMddHHmmss" digits. The first eight give the date
	 * formatted with pattern, the weekday comes from the string resources, and the whole text is
	 * parsed again for the HH:mm part. The result is date, weekday and time joined by spaces. The
	 * three parseInt calls are outside the try, so text shorter than eight digits or non-numeric
	 * throws; only a failed full parse returns null.
	 */
	private String formatNoticeTime(String dateText, String pattern) {
		int year = Integer.parseInt(dateText.substring(0, 4));
		int month = Integer.parseInt(dateText.substring(4, 6));
		int day = Integer.parseInt(dateText.substring(6, 8));
		
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		// The Date constructor takes the year minus 1900 and a zero-based month, so month digits
		// "03" become 2.
		Date targetDate = new Date(year-1900, month-1, day);
		String date = sdf.format(targetDate);

		String week = null;
		int w = 0;
		
		String times = null;
		
		Date d = new Date(year-1900, month-1, day);
		String[] weekDays = {getString(R.string.sun), getString(R.string.mon),
		    getString(R.string.tue), getString(R.string.web), getString(R.string.thurs), 
		    getString(R.string.fri), getString(R.string.sat)};
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
	
		// 注意啦，这里，英文格式是：SUNDAY\MONDAY\TUESDAY\WEDNESDAY\THURSDAY\FRIDAY\SATURDAY
		w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0){
		    w = 0;
		}
		week = weekDays[w];

		SimpleDateFormat myFmt3=new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());      
		try {
			Date d3 = myFmt3.parse(dateText);     
			SimpleDateFormat sdf2=new SimpleDateFormat("HH:mm", Locale.getDefault()); 
			times=sdf2.format(d3);
		} catch (Exception e) {
			return null;
		}
		return date+" "+week+" "+times;
	}
	
	/**
	 * Stores the view's top and bottom in the per-user preferences under keys shared by both nav
	 * buttons, so the last button saved overwrites the first. The second commit writes both
	 * values, since the same editor holds them.
	 */
	private void saveLayoutPosition(View layout){
		int top = layout.getTop();
		int bottom = layout.getBottom();
		SharedPreferences preference = this.getSharedPreferences(OAApp.getUserName(this), MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("page_layout_top", top).commit();
		editor.putInt("page_layout_bottom", bottom).commit();
	}

	/**
	 * Starts the animation on each button that has a neighbouring notice and makes it visible; a
	 * button without one has its animation cleared and becomes INVISIBLE.
	 */
	void applyNavAnimation(final AnimationSet as) {
		if(hasPrevious()) {
			previousButton.setVisibility(View.VISIBLE);

			previousButton.startAnimation(as);
		} else {
			previousButton.clearAnimation();
			previousButton.setVisibility(View.INVISIBLE);
		}

		if(hasNext()) {
			nextButton.startAnimation(as);
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.clearAnimation();
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Writes the extras read by loadIntentExtras; ids should contain parentId, otherwise
	 * noticeIndex stays -1 and both nav buttons stay hidden.
	 */
	public static final void launch(BaseActivity currentActivity, long parentId, long [] ids) {
		Intent intent = new Intent(currentActivity, NoticeActivity.class);
		intent.putExtra("notice_id",parentId);
		intent.putExtra("notice_ids",ids);
		intent.putExtra("DialogBackFlag", true);
		intent.putExtra("changePageLayoutGone", false);
		currentActivity.startActivity(intent);
	}

	// Lets the user pick a directory to save a copy of the attachment into.
	static void saveAttachmentAs(NoticeActivity activity, Attachment attachment, String path) {
		try {
			// The file name goes under both a fully qualified and a short key, with the default
			// path under "path".
			Intent intent = new Intent(activity, DirectoryPicker.class);
			intent.putExtra("com.c35.mtd.oa.activity.DirectoryPicker.filename", attachment.fileName);
			intent.putExtra("filename", attachment.fileName);
			intent.putExtra("path", path);
			// Request code 1 is matched in onActivityResult. pendingAttachment is set only after
			// the start succeeds, so a failed start leaves the previous value.
			activity.startActivityForResult(intent, 1);
			activity.pendingAttachment = attachment;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	   
    /**
     * Inflates one attachment row and puts its views into a map that the open, download and type
     * listeners share. Every clickable part is tagged with the attachment, so any handler can find
     * which file was touched.
     */
    private void addAttachmentView(final Attachment attachment, final LinearLayout layout) {
		View attView = inflater.inflate(R.layout.notice_attachment_item, null, false);

		LinearLayout rlayout = (LinearLayout) attView.findViewById(R.id.attach_item);
		HashMap map = new HashMap();
		TextView text = (TextView)attView.findViewById(R.id.attachment_name);
		text.setText(attachment.fileName);
		text.setClickable(true);
		text.setFocusable(true);
		text.setTag(attachment);
		
		Button fileType = (Button)attView.findViewById(R.id.file_type);
		Button fileDownloadButton = (Button)attView.findViewById(R.id.file_down);
		Button fileOpenButton = (Button)attView.findViewById(R.id.file_open);
		Button fileSaveButton =(Button)attView.findViewById(R.id.file_save);
		Button fileCancelButton = (Button)attView.findViewById(R.id.file_cancel);
		ProgressBar barAttachMent = (ProgressBar)attView.findViewById(R.id.att_ProgressBar);
		
		TextView fileSize = (TextView)attView.findViewById(R.id.attachment_size);
		TextView showfileSize = (TextView)attView.findViewById(R.id.show_attachment_size);
		String fSize = CommonUtils.formatFileSize(attachment.size);
		showfileSize.setText(fSize);
		
		map.put("attPro", barAttachMent);
		map.put("showSize", showfileSize);
		map.put("fileSize", fileSize);
		map.put("fSize", fSize);
		map.put("file_type", fileType);
		map.put("file_down", fileDownloadButton);
		// The size is stored as an int here while the size text holds the formatted string.
		map.put("size",(int)attachment.size);
		map.put("fileName", text);
		map.put("file_open", fileOpenButton);
		map.put("file_save", fileSaveButton);
		map.put("file_cancel", fileCancelButton);
		map.put("rlayout", rlayout);
		
		
		fileType.setTag(attachment);
		fileDownloadButton.setTag(attachment);
		fileOpenButton.setTag(attachment);
		fileSaveButton.setTag(attachment);
		fileCancelButton.setTag(attachment);
		rlayout.setTag(attachment);
		
		rlayout.setClickable(true);
		fileSaveButton.setClickable(true);
		fileCancelButton.setClickable(true);
		
		// With a mounted SD card the directory is listed again for each row. The file counts as
		// downloaded only when its name is present and its length equals attachment.size; a
		// partial file therefore shows the download button again.
		if(StorageUtil.isSdCardMounted()){
		    List fileNames = listFileNames(attachmentDir);
		    File realFile = new File(attachmentDir+attachment.fileName);

            DateUtil.setFileTypeIcon(fileType, attachment.fileName);

		    if(containsName(fileNames, attachment.fileName) && realFile.length() == attachment.size) {
		    	fileOpenButton.setVisibility(View.VISIBLE);
		    	fileSaveButton.setVisibility(View.VISIBLE);
		        fileDownloadButton.setVisibility(View.GONE);
		    } else {
		    	fileOpenButton.setVisibility(View.GONE);
		    	fileSaveButton.setVisibility(View.GONE);
		        fileDownloadButton.setVisibility(View.VISIBLE);
		    }
		} else {
		    DateUtil.setFileTypeIcon(fileType, attachment.fileName);
	        fileDownloadButton.setVisibility(View.VISIBLE);
		}

		rlayout.setOnClickListener(new AttachmentOpenListener(this, map));
		fileType.setOnClickListener(new AttachmentOpenListenerB(this, map));
		fileDownloadButton.setOnClickListener(new AttachmentOpenListenerC(this, map));
		// The cancel listener gets the row's views as separate arguments instead of the shared
		// map.
		fileCancelButton.setOnClickListener(new AttachmentCancelListener(this, barAttachMent,fileSize,fileType,fileDownloadButton,text,rlayout,fileCancelButton,showfileSize,fSize));
		fileOpenButton.setOnClickListener(new AttachmentOpenListenerD(this, map));
		fileSaveButton.setOnClickListener(new AttachmentSaveListener(this));
		
		text.setOnClickListener(new AttachmentOpenListenerE(this, map));
		layout.addView(attView, matchWrapParams);
    }

    /**
     * Uses the static currentActivity as the Context, so it opens with whichever instance last set
     * it.
     */
    static void openAttachmentFile(File file) {
    	String mimeType = DateUtil.getMimeType(file);
    	FileOpenActivity.openFile(currentActivity, file, mimeType);
    }
        
    /**
     * -1 is the default meaning nothing was saved; the view is moved only when both edges exist,
     * keeping its current left and right.
     */
    private void restoreLayoutPosition(View visibleLayout){
    	SharedPreferences preference = getSharedPreferences(OAApp.getUserName(this), MODE_PRIVATE);
    	int top = preference.getInt("page_layout_top", -1);
    	int bottom = preference.getInt("page_layout_bottom", -1);
    	if(top != -1 && bottom != -1) {
    		visibleLayout.layout(visibleLayout.getLeft(), top, visibleLayout.getRight(), bottom);
    	}
    }

    /**
     * Matches names exactly and case-sensitively; an empty list gives false.
     */
    static boolean containsName(List files, String fileName) {
        int countOfFiles = files.size();
        for(int i=0;i<countOfFiles;i++) {
           if(((String)files.get(i)).equals(fileName)) {
              return true;
           }
        }
        return false;
    }

    // Slides the navigation buttons in from the screen edges.
    static void showNavButtons(NoticeActivity activity) {
    	// Set before the slide so the next ACTION_UP in dispatchTouchEvent schedules the automatic
    	// hide.
    	activity.hideNavPending = true;
    	if(activity.hasPrevious()) {
    		activity.restoreLayoutPosition(activity.previousButton);
    		activity.previousButton.setVisibility(View.VISIBLE);
    		activity.previousButton.startAnimation(activity.createSlideAnimation(activity.previousButton, true, -1.0f, 0.0f));
    	}
    	if(activity.hasNext()) {
    		activity.restoreLayoutPosition(activity.nextButton);
    		activity.nextButton.setVisibility(View.VISIBLE);
    		activity.nextButton.startAnimation(activity.createSlideAnimation(activity.nextButton, true, 1.0f, 0.0f));
    	}
    }

    // Slides the navigation buttons out towards the screen edges.
    static void hideNavButtons(NoticeActivity activity) {
    	if(activity.hasPrevious()) {
    		// Saves the current position before sliding out so showNavButtons can put the button
    		// back at the same place.
    		activity.saveLayoutPosition(activity.previousButton);
    		activity.previousButton.startAnimation(activity.createSlideAnimation(activity.previousButton, false, 0.0f, -1.0f));
    	}
    	if(activity.hasNext()) {
    		activity.saveLayoutPosition(activity.nextButton);
    		activity.nextButton.startAnimation(activity.createSlideAnimation(activity.nextButton, false, 0.0f, 1.0f));
    	}
    	activity.hideNavPending = false;
    }
    
    /**
     * Creates the directory when it does not exist. listFiles returns null when the path is not a
     * readable directory, and that case gives an empty list. Names of subdirectories are included
     * with the files.
     */
    static List listFileNames(String aPath) {
         File fileRoot= new File(aPath);
         if (!fileRoot.exists()) {
             fileRoot.mkdirs();
         }
         File[] files = fileRoot.listFiles();
         List fileNames = new ArrayList();
         if (files == null) {
             return fileNames;
         }
         for (File file:files) {
             fileNames.add(file.getName());
         }
         return fileNames;
      }

	/**
	 * Needs notice to be non-null, since the label reads notice.attachCount. The rows come from
	 * the database for noticeId, while the count in the label comes from the notice.
	 */
	private void initAttachments() {
		currentActivity = this;
		
		attachmentDir = DateUtil.rootPath+OAApp.getUserName(currentActivity)+"/noticeAttach/";
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ArrayList list = AffairDatabaseHelper.getNoticeAttachments(noticeId);
		attachmentListLogo = (LinearLayout) findViewById(R.id.attachment_list_logo);
		attachmentListLogo.setOnClickListener(new ToggleLayoutListener(this));

		attachmentListLayout = (LinearLayout) findViewById(R.id.notice_attatchment_list_layout);
		attachmentListText = (TextView) findViewById(R.id.text_attachment_list);
		String a = getResources().getString(R.string.affair_info_item_attachment_list_label);
		// With a label of length 4 and b = "(3)", the first span covers 0 to 4 and the second
		// covers 4 to 7.
		String b = "("+notice.attachCount+")";
		SpannableString ss = new SpannableString(a+b);
		int length = a.length();
		int lengthb = b.length();
		ForegroundColorSpan colorA = new ForegroundColorSpan(getResources().getColor(R.color.black));
		ForegroundColorSpan colorB = new ForegroundColorSpan(getResources().getColor(R.color.entrust_list_username));
		ss.setSpan(colorA, 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ss.setSpan(colorB, length, lengthb+length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		attachmentListText.setText(ss);
		
		if (!CommonUtils.isListEmpty(list)) {
			attachmentListLayout.removeAllViews();
			attachmentListLayout.setVisibility(View.VISIBLE);
			
			addAttachmentView((Attachment)list.get(0), attachmentListLayout);

			int size = list.size();
			
			// A divider goes before every row after the first, so n attachments get n-1 dividers.
			for(int index = 1; index < size; index++) {
				ImageView divider = new ImageView(currentActivity);
		    	divider.setBackgroundResource(R.drawable.line);
		    	attachmentListLayout.addView(divider, matchWrapParams);   
				
				addAttachmentView((Attachment)list.get(index),
						attachmentListLayout);
			}
		} else {
			attachmentListLayout.removeAllViews();
			attachmentListLayout.setVisibility(View.GONE);
		}

		// With attachmentsExpanded still false this hides the list again, overriding the VISIBLE
		// set above; only the logo row stays on screen.
		updateAttachmentList();
	}

	/**
	 * Any exception, such as missing extras or a null id array, finishes the activity and returns
	 * false. getLong gives 0 when "notice_id" is absent.
	 */
	private boolean loadIntentExtras() {
		
		try {
			Intent intent = getIntent();
			final Bundle bd = intent.getExtras();
			noticeId = bd.getLong("notice_id");
			noticeIds = bd.getLongArray("notice_ids");
			dialogBackFlag = bd.getBoolean("DialogBackFlag");

			for(int i = 0; i < noticeIds.length; i++) {
				if(noticeIds[i] == noticeId) {
					noticeIndex = i;
					break;
				}
			}
			
			notice = AffairDatabaseHelper.getNotice(noticeId);
			return true;
		} catch(Exception E) {
			
			finish();
		}
		
		return false;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		currentActivity = this;
		// currentActivity is set before super.onCreate so anything reached from it already sees
		// this instance.
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);
		// After finish() the rest of onCreate is skipped, so no content view is set and
		// gestureDetector stays null.
		if(!loadIntentExtras()) {
			return;
		}
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.notice_details);

		// Initialize all the stuff into view
		LinearLayout title = (LinearLayout)
		getLayoutInflater().inflate(R.layout.actionbar_title_notice, null);

		this.title = (TextView) title.findViewById(R.id.title);
		this.date=(TextView) title.findViewById(R.id.date);
		this.creator=(TextView) title.findViewById(R.id.creator);

		ActionBarHelper actionBar = new ActionBarHelper(this);
		actionBar.setTitleView(title);
		actionBar.setBackToLoginHome();
		
		displayMetrics = getResources().getDisplayMetrics();
		
		MailAddress attr= OAApp.getAccount(this);
		// An account without a name leaves userName empty, not null, so onResume does not refetch
		// it.
		userName = attr.account==null?"":attr.account;
		
		initViews();
		
		gestureDetector = new GestureDetector(this);
		
		// Runs after initViews so the task finds the buttons and views already in place.
		new FindCurrentIndexTask(this).execute();
	}

    /**
     * Checks free space first; when it is short, the user sees a message and no task starts.
     */
    final void downloadAttachment(HashMap theAttView, Attachment theAttachment) {
		if(!StorageUtil.hasEnoughSpace()){
			ShowMessageActivity.show(currentActivity,R.string.sdcard_overflow);
		} else {
			downloadTask = new AttachmentDownloadTask(this, theAttView).execute(theAttachment);		
		}
    }

	/**
	 * Both nav buttons start INVISIBLE and appear only through the animation methods. The header
	 * shows the type label for codes "1" to "4", or the "other" label for any other code. The web
	 * content setup depends on contentType and network state.
	 */
	final void initViews() {
		attachmentLogoLayout = (LinearLayout) findViewById(R.id.attachment_list_logo);
		findViewById(R.id.leftPageLayout).setOnTouchListener(pageTouchListener);
		findViewById(R.id.rightPageLayout).setOnTouchListener(pageTouchListener);
		previousButton = (ImageView) findViewById(R.id.previous);
		previousButton.setOnClickListener(navClickListener);
		previousButton.setOnTouchListener(navTouchListener);
		previousButton.setVisibility(View.INVISIBLE);
		nextButton = (ImageView) findViewById(R.id.next);

		nextButton.setOnClickListener(navClickListener);
		nextButton.setOnTouchListener(navTouchListener);
		nextButton.setVisibility(View.INVISIBLE);
		
		if(notice != null) {
			SpannableString title;
			String typeString=notice.noticeType;

			if(typeString.equals("1")){
				title=new SpannableString("["+getString(R.string.type_notice)+"]");
			}else if(typeString.equals("2")){
				title=new SpannableString("["+getString(R.string.type_hr)+"]");
			}else if(typeString.equals("3")){
				title=new SpannableString("["+getString(R.string.type_rewards_punish)+"]");
			}else if(typeString.equals("4")){
				title=new SpannableString("["+getString(R.string.type_administration)+"]");
			}else{
				title=new SpannableString("["+getString(R.string.type_other)+"]");
			}

			ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.actionbarfont2));  
			title.setSpan(fcs, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.title.setText(title);
			this.title.append(" "+notice.noticeName);
			
			String txt = formatNoticeTime(notice.createDate, getString(R.string.date_format));
			date.setText(txt);
			
			String dept = DateUtil.truncate(notice.creatorName, 10);
			creator.setText(dept);

			// Flag "0" hides both the logo and the list, and initAttachments is not called.
			if(notice.attachFlag.equals("0")) {
				attachmentLogoLayout.setVisibility(View.GONE);
				attachmentListLayout = (LinearLayout) findViewById(R.id.notice_attatchment_list_layout);
				attachmentListLayout.setVisibility(View.GONE);
			} else {
				initAttachments();
				attachmentLogoLayout.setVisibility(View.VISIBLE);
			}
		}

		WebView content = (WebView) findViewById(R.id.show_content);
		final WebSettings settings = content.getSettings();
		showPicButton = (Button)findViewById(R.id.show_pic);
		// The header and attachments are skipped for a null notice, and the WebView is left
		// unconfigured.
		if(notice == null) {
			return;
		}
		String url = notice.url;
		// Type 1 loads a network URL at once. Network images are blocked unless isPicShow is "1",
		// and the show-pictures button appears only when picCount is "1" and pictures are hidden.
		if(notice.contentType == 1) {
			picProgress = (ProgressBar) findViewById(R.id.pic_ProgressBar);
			content.setVisibility(View.VISIBLE);
			content.clearView();
			content.clearCache(false);
			settings.setJavaScriptEnabled(true);
			settings.setRenderPriority(RenderPriority.HIGH);
			settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			content.setWebChromeClient(new NoticeChromeClient(this));
			if(URLUtil.isNetworkUrl(url)){
				content.clearView();
				content.clearCache(false);
				content.loadUrl(url);
			}
			
			if("1".equals(notice.picCount)){
				if("1".equals(notice.isPicShow)) {
					settings.setBlockNetworkImage(false);
					showPicButton.setVisibility(View.GONE);
				} else {
					settings.setBlockNetworkImage(true);
					showPicButton.setVisibility(View.VISIBLE);
				}
				showPicButton.setOnClickListener(new ReloadUrlClickListener(this, url));
			} else {
				showPicButton.setVisibility(View.GONE);
			}
			
			settings.setRenderPriority(RenderPriority.HIGH);
			settings.setBuiltInZoomControls(true);//设置放大缩小的支持
			settings.setSupportZoom(true);// 支持缩放
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);

			// 对webview中字体进行设置
			settings.setTextSize(TextSize.LARGEST);   //设置网页字体的大小
		} else {
			// Other types need a connection: offline, the network settings screen is launched and
			// the content is hidden; online, images are blocked and, when picCount is "1", the
			// button is shown and the method returns before the button is hidden below.
			if(!NetworkStateChecker.checkNetwork(currentActivity,true)){
				NetSettinghActivity.launchIfOffline(currentActivity);
				content.setVisibility(View.GONE);
			} else {
				if(URLUtil.isNetworkUrl(url)){
					content.clearView();
					content.clearCache(false);//清除查看的缓存
					content.loadUrl(url);//加载网址

					settings.setRenderPriority(RenderPriority.HIGH);
					settings.setBuiltInZoomControls(true);//设置放大缩小的支持
					settings.setSupportZoom(true);// 支持缩放
					settings.setUseWideViewPort(true);
					settings.setLoadWithOverviewMode(true);

					// 对webview中字体进行设置
					settings.setTextSize(TextSize.LARGEST);   //设置网页字体的大小
				}
				
				picProgress = (ProgressBar) findViewById(R.id.pic_ProgressBar);
				content.setVisibility(View.VISIBLE);
				content.clearView();
				content.clearCache(false);
				settings.setJavaScriptEnabled(true);
				settings.setBlockNetworkImage(true);
				
				settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
				settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				content.setWebChromeClient(new NoticeWebChromeClient(this));
				if("1".equals(notice.picCount)){
					showPicButton.setVisibility(View.VISIBLE);
					showPicButton.setOnClickListener(new LoadUrlClickListener(this, url));
					return;
				}
			}
			showPicButton.setVisibility(View.GONE);
		}
	}

    public final void loadNoticeAsync() {
       	loadTask = new FetchNoticeTask(this);
		loadTask.execute();
    }

	/**
	 * True for index 0 to length-2; with three ids, indexes 0 and 1 have a next notice.
	 */
	final boolean hasNext() {
		return noticeIds != null && noticeIndex >= 0
				&& noticeIndex < noticeIds.length-1;
	}

	/**
	 * True for index 1 to length-1; with three ids, indexes 1 and 2 have a previous notice, and -1
	 * gives false.
	 */
	final boolean hasPrevious() {
		return noticeIds != null && noticeIndex > 0 && noticeIndex < noticeIds.length;
	}

	/**
	 * Fades both buttons from 0.2 to full opacity in 100 ms; applyNavAnimation then restarts the
	 * set only on buttons with a neighbour and hides the rest.
	 */
	private void startNavAnimation() {
		AnimationSet as = new AnimationSet(true);
		as.setFillAfter(true);
		AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
		aa.setDuration(100);
		as.addAnimation(aa);

		previousButton.startAnimation(as);
		nextButton.startAnimation(as);
		applyNavAnimation(as);
	}

	public final void showPreviousNotice() {
		if(introPending) {
			// No more request for two page flip.
			startNavAnimation();
			introPending = false;
			pageFlipper.onAdd();
		}
	}
	
	public final void showNextNotice() {
		if (introPending) {
			// No more request for two page flip.
			Animation as =
			AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
			as.start();
			startNavAnimation();
			introPending = false;
			pageFlipper.onClear();
		}
	}

	private TextView attachmentListText;

	private TextView title;

	private TextView date;
	private TextView creator;
	/**
	 * Needs attachmentListLayout and attachmentListLogo, which initAttachments assigns; the logo
	 * background changes with the state.
	 */
	final void updateAttachmentList() {
		if(attachmentsExpanded) {
			attachmentListLayout.setVisibility(View.VISIBLE);
			attachmentListLogo.setBackgroundDrawable(null);
			attachmentListLogo.setBackgroundResource(R.color.affairinfo_title_seletor4);
		} else {
			attachmentListLayout.setVisibility(View.GONE);
			attachmentListLogo.setBackgroundResource(R.color.affairinfo_title_seletor3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent intent) {
		// Request code 1 comes from saveAttachmentAs. The picker's "filepath", the downloaded copy
		// in attachmentDir and its file name go to CommonUtils.copyFileToDir.
		if(requestCode == 1) {
			switch(requestCode) {
			case 1: 
				if (resultCode == Activity.RESULT_OK) {
					try {
						// Copy the downloaded attachment into the chosen directory
						
						String fileName= intent.getStringExtra("filepath");
						
						File targetFile = new File(attachmentDir+pendingAttachment.fileName);

						CommonUtils.copyFileToDir(fileName, targetFile, pendingAttachment.fileName);

						ToastUtil.showToast(R.string.attachment_saveas_ok);	
					} catch(Exception e) {
						e.printStackTrace();
					}
					
				}
				// pendingAttachment is cleared on both OK and cancel, so a later result cannot
				// reuse it.
				pendingAttachment = null;
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}


	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		switch (dialogId) {
		// Id 12 builds the loading dialog with a key listener for the back key; any other id
		// returns null.
		case 12:
			loadingDialog = createProgressDialog(getString(R.string.notice_dlg_load),true);
			loadingDialog.setOnKeyListener(new BackKeyListener(this));
			dialog = loadingDialog;
			break;
		}

		return dialog;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	/**
	 * userName is still null here only when onCreate returned early.
	 */
	protected void onResume() {
		if(userName==null) {
			MailAddress attr= OAApp.getAccount(this);
			userName=attr.account;
		}

		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Hands every touch to the GestureDetector; since its callbacks above return false, this also
	 * returns false.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event); 
	}
}
