/*
 * Shows one affair's detail form, lets the user page through neighbouring affairs held in an id
 * array, and sends title-bar and options-menu choices to background tasks. The launch helpers pack
 * extras, and readIntentExtras copies them into fields. initViews then builds the widgets and
 * starts AffairPositionTask; the dataLoading flag, shared with onResume and onNewIntent, stops a
 * second concurrent start. onDataReady and onRefreshReady save the form state once per needsInit.
 * affairType steers most behaviour: type 0 writes form state to the local database, type 3 keeps a
 * JSON draft named by flowId and schedules a reload 30 seconds after each resume, and each type
 * returns to its own main-screen tab.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.config.LabeledEntity;
import com.c35.mtd.oa.config.ListenerRegistry;
import com.c35.mtd.oa.config.LocationCallback;
import com.c35.mtd.oa.config.LocationHelper;
import com.c35.mtd.oa.config.Refreshable;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;
import com.c35.mtd.oa.entity.ActionItem;
import com.c35.mtd.oa.entity.Affair;
import com.c35.mtd.oa.entity.AffairDetails;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.entity.LabelHolder;
import com.c35.mtd.oa.entity.UploadResult;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.AffairDealTask;
import com.c35.mtd.oa.util.AffairDealTask2;
import com.c35.mtd.oa.config.TempDataStore;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.CrashLogger;
import com.c35.mtd.oa.util.CreateAffairTask;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.DisplayFormatter;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.ForewarnTask;
import com.c35.mtd.oa.util.JsonWrapper;
import com.c35.mtd.oa.util.RecallAffairTask;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;
import com.c35.mtd.oa.widget.AffairInfoView;
import com.c35.mtd.oa.widget.AffairInfoWidget;
import com.c35.mtd.oa.widget.AffairTitleBar;
import com.c35.mtd.oa.widget.DynamicTableListener;
import com.c35.mtd.oa.widget.OADialogBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Registers as a ListenerRegistry listener and a LocationHelper callback in onCreate and removes
 * both in onDestroy. Refreshable.refresh starts locating, and the outcome comes back through
 * onStartLocating, onResults and onError.
 */
public class AffairDetailActivity extends BaseActivity implements
		Refreshable, LocationCallback {

	/**
	 * Starts at -1 and is read from extras. For type 0, initViews may replace it with the server's
	 * query key when it fetches a fresh detail.
	 */
	long affairId = -1;
	/**
	 * Index of affairId inside affairIds. It stays -1 when the id is not found, which makes
	 * hasNextAffair and hasPreviousAffair both false, so neither page button is shown.
	 */
	int affairIndex = -1;
	long pendingId = -1;
	/**
	 * Read from extras. 0, 1 and 3 are the values the code branches on, for menu entries, the
	 * return tab, draft handling and the upload parameter. Launches through createIntent and
	 * launchForUser always use 0.
	 */
	int affairType = 0;
	/** 是否正在检测后台数据 **/
	public AtomicBoolean dataLoading = new AtomicBoolean(false);
	
	/**
	 * Filled in outside the methods shown. Most menu, persistence and attachment methods
	 * dereference it, and several check it for null first.
	 */
	AffairEntity affair;
	/** 创建人姓名和部门的缓存 */
	String cachedCreatorName;
	static String cachedCreatorDept;
	/**
	 * Static, so every instance shares it, and each readIntentExtras call overwrites it with the
	 * current intent's extra, which may be null.
	 */
	public static String gpsLocation = "";
	/**
	 * Holds the AffairInfoView field-view map captured just before DateUtil.saveLayoutMap stores
	 * it for the current affair.
	 */
	private Map layoutMap;
	
	/**
	 * Created in onCreate only after setContentView, and configured by initTitleBar.
	 */
	public AffairTitleBar titleBar;
	AffairInfoWidget affairInfoWidget;
	ProgressDialog progressDialog;
	File attachFile;
	/**
	 * Created for dialog ids 33 and 100. The location callbacks dismiss it only while it is
	 * showing.
	 */
	ProgressDialog busyDialog;

	ImageView previousButton;
	ImageView nextButton;
	private LinearLayout changePageLayout;

	private AffairDetailUpdateReceiver updateReceiver = null;

	/**
	 * Ordered ids the user can page through. readIntentExtras needs it to be non-null, or the
	 * activity finishes.
	 */
	long[] affairIds;

	/**
	 * Read from extras; the refresh menu choice sets it to false before reloading the detail.
	 */
	boolean dialogBackFlag = true;

	private boolean changePageGone = false;
	int reLaunch = -1;
	/**
	 * Names the draft file affairDraft/<flowId>.txt used by saveDraft, loadDraft and deleteDraft.
	 * It is -1 from launchAffairDetail and 0 when the extra is absent.
	 */
	int flowId = -1;
	/**
	 * Tab id used by finishWithTarget for type 3. The full launcher puts a null extra, which makes
	 * it fall back to "affairFlow".
	 */
	private String backTag = "";

	String gpsTitle = "";

	/**
	 * Static coordinates set from a location-list result after LocationHelper.convertCoordinate,
	 * and cleared to null in onDestroy.
	 */
	public static String latitude;
	public static String longitude;
	/**
	 * Static, written by launchForUser. checkAccount reads the USER_ID extra through a local
	 * variable of the same name instead.
	 */
	static String userId = "";
	/**
	 * 是否有新的事项
	 */
	private boolean isHas = false;
	/**
	 * 表单选择人
	 */
	public String showValue = "";

	/**
	 * 上传附件的返回结果
	 */
	public ArrayList uploadResults = new ArrayList();

	/**
	 * Builds an intent but does not start it. It carries no reLaunch, flowId, backTag or
	 * DialogBackFlag extras, so readIntentExtras gets 0, 0, null and false for them.
	 * FLAG_ACTIVITY_NEW_TASK lets the caller start it from a non-activity context.
	 */
	public static Intent createIntent(Context context, long affairId,
			long[] affairIds) {
		Intent intent = new Intent(context, AffairDetailActivity.class);
		intent.putExtra("affair_id", affairId);
		intent.putExtra("affair_type", 0);
		intent.putExtra(AppConfig.affairIdsKey, affairIds);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 每次使用不同的action，避免复用旧的Intent
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		return intent;
	}

	/**
	 * Same as the full launcher with reLaunch and flowId both -1.
	 */
	public static final void launchAffairDetail(Context context, long affairId,
			int affairType, long[] affairIds, boolean changePageGone,
			String gpsTitle, String gpsLocation) {
		launchAffairDetailFull(context, affairId, affairType, affairIds,
				changePageGone, -1, -1, gpsTitle, gpsLocation);
	}

	/**
	 * Starts the activity directly with DialogBackFlag true. backTag is put as null, so returning
	 * from type 3 goes to "affairFlow". isHas is never put, so it reads as false.
	 */
	public static final void launchAffairDetailFull(Context context,
			long affairId, int affairType, long[] affairIds,
			boolean changePageGone, int reLaunch, int flowId, String gpsTitle,
			String gpsLocation) {
		Intent intent = new Intent(context, AffairDetailActivity.class);
		intent.putExtra("affair_id", affairId);
		intent.putExtra("affair_type", affairType);
		intent.putExtra(AppConfig.affairIdsKey, affairIds);
		intent.putExtra("DialogBackFlag", true);
		intent.putExtra("changePageLayoutGone", changePageGone);
		intent.putExtra("backTag", (String) null);
		intent.putExtra("reLaunch", reLaunch);
		intent.putExtra("flowId", flowId);
		intent.putExtra("gpsTitle", gpsTitle);
		intent.putExtra("gpsLocation", gpsLocation);
		context.startActivity(intent);
	}

	/**
	 * Finishes every activity on the stack before starting a fresh one for the given user. USER_ID
	 * is dereferenced for its hash, so it must not be null. checkAccount later compares the
	 * USER_ID extra with the logged-in user.
	 */
	public static final void launchForUser(Context context, long affairId,
			long[] affairIds, boolean changePageGone, String USER_ID) {
		ActivityStack.getInstance().finishAllActivities();
		Intent intent = new Intent(context, AffairDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("affair_id", affairId);
		intent.putExtra("affair_type", 0);
		intent.putExtra(AppConfig.affairIdsKey, affairIds);
		intent.putExtra("DialogBackFlag", true);
		intent.putExtra("changePageLayoutGone", changePageGone);
		intent.putExtra("USER_ID", USER_ID);
		userId = USER_ID;
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(USER_ID.hashCode());
		context.startActivity(intent);
	}

	/**
	 * Saves the view's current top and bottom in SharedPreferences named after the logged-in user.
	 * Both page buttons write the same two keys, so the button saved last wins.
	 */
	private void savePageLayout(View view) {
		int top = view.getTop();
		int bottom = view.getBottom();
		SharedPreferences perferences = getSharedPreferences(OAApp.getUserName(this), 0);
		SharedPreferences.Editor editor = perferences.edit();
		editor.putInt("page_layout_top", top).commit();
		editor.putInt("page_layout_bottom", bottom).commit();
	}

	/**
	 * -1 means nothing was saved. Otherwise it keeps the view's left and right and applies the
	 * stored vertical bounds, for example top 200 and bottom 260 give layout(left, 200, right,
	 * 260).
	 */
	private void restorePageLayout(View view) {
		SharedPreferences perferences = getSharedPreferences(OAApp.getUserName(this), 0);
		int top = perferences.getInt("page_layout_top", -1);
		int bottom = perferences.getInt("page_layout_bottom", -1);
		if (top != -1 && bottom != -1) {
			int left = view.getLeft();
			int right = view.getRight();
			view.layout(left, top, right, bottom);
		}
	}

	/**
	 * 草稿是否调用完成
	 */
	boolean draftDone = false;

	/**
	 * 检查当前账号是否可用
	 */
	private void checkAccount() {
		// Acts only when the intent names a user other than the logged-in one. A known user is
		// passed to OAApp.deleteUser; an unknown one gets a toast and finish(). finish() does not
		// stop the onCreate steps that follow.
		String userId = getIntent().getStringExtra("USER_ID");
		if (userId != null && !userId.equals(OAApp.getUserName(this))) {
			if (UserDbHelper.getInstance(this).getUser(userId) != null)
				OAApp.deleteUser(this, userId);
			else {
				ToastUtil.showToast(R.string.account_not_exist);
				finish();
			}
		}

	}

	/**
	 * Runs only for type 0 with affair.status 3. It writes the level, start remark and special
	 * memo into the t_pendingAffair row whose id is affair.id.
	 */
	private void savePendingAffairInfo() {
		AffairInfoView infoView = getAffairInfoView();
		if (affair != null && affairType == 0
				&& affair.status == 3) {
			ContentValues values = new ContentValues();
			// Spinner positions start at 0 while stored levels start at 1, so position 2 is saved
			// as level 3.
			values.put("level", infoView.levelSpinner
					.getSelectedItemPosition() + 1);
			values.put("remark",
					infoView.startRemarkInput.getText().toString());
			values.put("specialMemo",
					infoView.specialRemarkInput.getText().toString());
			AffairDatabaseHelper.updateRows(
					"t_pendingAffair", values,
					"id=?",
					new String[] { String.valueOf(affair.id) });
		}
	}

	private void saveAffairCache() {
		if (affair != null) {
			if (affair.attachments != null) {
				affair.attachments.size();
				long id = affair.id;
				AffairDatabaseHelper.supportsBatchUpdate();
			} else {
				long id = affair.id;
				AffairDatabaseHelper.supportsBatchUpdate();
			}
		}
	}

	/**
	 * Formatting runs first so the memo1 and memo2 written to the database already hold the
	 * current form values.
	 */
	private void persistAffairInfo() {
		formatAffairFields();
		if (affair != null)
			AffairDatabaseHelper.updateKeyFields(affair.id, affair.memo1,
					affair.memo2);
	}

	/**
	 * Clears the fill-after animation from fadeInNavButtons before hiding each button that has no
	 * neighbour in affairIds.
	 */
	final void hideUnusedNavButtons() {
		if (!hasPreviousAffair()) {
			previousButton.clearAnimation();
			previousButton.setVisibility(View.INVISIBLE);
		}
		if (!hasNextAffair()) {
			nextButton.clearAnimation();
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Looks up the widgets, wires the touch and click listeners and starts both page buttons
	 * invisible, then prepares the affair and starts loading.
	 */
	private void initViews() {
		changePageLayout = (LinearLayout) findViewById(R.id.changePageLayout);
		if (changePageGone) {
			changePageLayout.setVisibility(View.GONE);
		}
		findViewById(R.id.leftPageLayout).setOnTouchListener(pageTouchListener);
		findViewById(R.id.rightPageLayout).setOnTouchListener(pageTouchListener);

		previousButton = (ImageView) findViewById(R.id.previous);
		previousButton.setOnClickListener(buttonClickListener);
		previousButton.setOnTouchListener(buttonTouchListener);
		previousButton.setVisibility(View.INVISIBLE);

		nextButton = (ImageView) findViewById(R.id.next);
		nextButton.setOnClickListener(buttonClickListener);
		nextButton.setOnTouchListener(buttonTouchListener);
		nextButton.setVisibility(View.INVISIBLE);

		affairInfoWidget = (AffairInfoWidget) findViewById(R.id.transact_dyname_widget);

		affairInfoWidget.setAffairId(affairId);
		// Reduces to affairType == 0. A local pending row with taskId 0 either ends the activity
		// with an "already done" toast or, when the isHas extra was true, fetches the detail from
		// the server.
		if (affairType != 1
				&& affairType == 0) {
			if (0 == AffairDatabaseHelper.findPendingAffairForUser(affairId,
					OAApp.getUserName(this)).taskId) {
				if (!isHas) {
					ToastUtil.showToast(R.string.affair_done);
					setResult(RESULT_CANCELED);
					finish();
					return;
				} else {
					ServerApi api = ServerApi.getInstance(this);
					// The fetch runs on the thread that called initViews, which is the caller of
					// onCreate or onNewIntent. Only a non-null, valid detail has its task,
					// progress and steps cached.
					AffairDetails details = api.getAffairDetail(affairId,
							"p", OAApp.getUserName(this));
					if (details != null && details.isValid()) {
						// cache all involved details
						AffairDatabaseHelper
								.savePendingAffair(details.task);
						AffairDatabaseHelper.saveProgress(
								details.progress, affairId);
						AffairDatabaseHelper.saveSteps(details.steps, affairId);
						// affairId now comes from the server's query key, which must parse as a
						// long. The server cache is then saved under the new id.
						affairId = Long.parseLong(details.task.queryKey);
						api.saveAffairCache(affairId,
								"p", null);
					}
				}
			}
		}
		// onCreate reaches this before onResume. onResume then finds the flag already true and
		// does not start a second load.
		if (dataLoading.compareAndSet(false, true))
			loadAffairData();
	}

	/**
	 * Receives message 909, which onActivityResult sends after the form-picker and request-9
	 * results.
	 */
	Handler messageHandler = new AffairDetailHandler(this);

	/**
	 * Fades both buttons from 20% to full opacity over 100 ms, keeps the final state, and then
	 * hides any button without a neighbour.
	 */
	private void fadeInNavButtons() {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(true);
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0.2f, 1.0f);
		fadeInAnimation.setDuration(100);
		animationSet.addAnimation(fadeInAnimation);
		previousButton.startAnimation(animationSet);
		nextButton.startAnimation(animationSet);
		hideUnusedNavButtons();
	}

	/**
	 * 显示翻页按钮
	 */
	void showNavButtons() {
		// While pageFlipping is true, dispatchTouchEvent schedules resetFlipTask 750 ms after each
		// finger lift.
		pageFlipping = true;
		if (hasPreviousAffair()) {
			// Restores the last saved vertical position, then slides the button in from one of its
			// own widths off to the left (-1.0 to 0.0). The next button slides in from the right.
			restorePageLayout(previousButton);
			previousButton.setVisibility(View.VISIBLE);
			previousButton.startAnimation(createSlideAnimation(previousButton,
					true, -1.0f, 0.0f));
		}
		if (hasNextAffair()) {
			restorePageLayout(nextButton);
			nextButton.setVisibility(View.VISIBLE);
			nextButton.startAnimation(createSlideAnimation(nextButton, true,
					1.0f, 0.0f));
		}
	}

	/**
	 * 隐藏翻页按钮
	 */
	void hideNavButtons() {
		// Saves each button's position before it slides out by one of its own widths, so
		// showNavButtons can put it back in the same place.
		if (hasPreviousAffair()) {
			savePageLayout(previousButton);
			previousButton.startAnimation(createSlideAnimation(previousButton,
					false, 0.0f, -1.0f));
		}
		if (hasNextAffair()) {
			savePageLayout(nextButton);
			nextButton.startAnimation(createSlideAnimation(nextButton, false,
					0.0f, 1.0f));
		}
		pageFlipping = false;
	}

	/**
	 * Only type 3 schedules a reload, one post 30 s after each onResume. onPause removes the
	 * pending post.
	 */
	final void scheduleReload() {
		if (affairType == 3)
			reloadHandler.postDelayed(reloadTask, 30000);
	}

	/**
	 * 格式化label
	 * 
	 * @param label
	 * @param value
	 * @param unit
	 * @return
	 */
	private static String formatFieldValue(String label, String value,
			String unit) {
		String str;
		if (CommonUtils.isBlank(value)) {
			str = String.valueOf(label) + "：未填写";
		} else {
			str = String.valueOf(label) + "：" + value;
			if (!CommonUtils.isBlank(unit)) {
				str = String.valueOf(str) + unit;
			}
		}
		return str;
	}

	/**
	 * memo1 and memo2 hold "label：value". The label is the text before the first full-width colon
	 * and is matched against form item labels, ignoring case. Only the first value of an item is
	 * used. Example: memo1 "Amount：50" with item Amount = ["80"] becomes "Amount：80". A memo with
	 * no colon has an empty label and is left unchanged. affair.writeFields must not be null.
	 */
	final void formatAffairFields() {
		if (affair != null) {
			LabelHolder label1 = new LabelHolder();
			LabelHolder label2 = new LabelHolder();
			int index;
			if (affair.memo1 != null
					&& (index = affair.memo1.indexOf("：")) >= 0) {
				label1.label = affair.memo1.substring(0, index);
			} else {
				label1.label = "";
			}
			if (affair.memo2 != null
					&& (index = affair.memo2.indexOf("：")) >= 0) {
				label2.label = affair.memo2.substring(0, index);
			} else {
				label2.label = "";
			}
			// Every write field is checked against both labels. When several items match, the last
			// one visited sets the memo.
			Set set = affair.writeFields.entrySet();
			for (Iterator localIterator = set.iterator(); localIterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) localIterator.next();
				FormItem item = (FormItem) entry.getValue();
				String name = (String) entry.getKey();
				if (!"".equals(label1.label)
						&& label1.label.equalsIgnoreCase(item.name)) {
					affair.memo1 = formatFieldValue(item.name,
							item.values.isEmpty() ? "" : (String) item.values
									.get(0), item.unit);
					// Skips the memo2 check, so one item can update at most one of the two memos.
					continue;
				}
				if (!"".equals(label2.label)
						&& label2.label.equalsIgnoreCase(item.name))
					affair.memo2 = formatFieldValue(item.name,
							item.values.isEmpty() ? "" : (String) item.values
									.get(0), item.unit);
			}
		}
	}

	/**
	 * request基础信息
	 */
	private void loadAffairData() {
		// The load runs in an AsyncTask; dataLoading lets only one of initViews and onResume start it.
		AffairPositionTask task = new AffairPositionTask(this);
		// An empty Void array because the task takes no parameters.
		task.execute(new Void[0]);
	}

	/**
	 * Acts once per needsInit. It marks the widget as not slid, saves the layout and type-0 fields
	 * in the same order as onPause, and tells the layout controller to clear.
	 */
	public final void onRefreshReady() {
		if (needsInit) {
			fadeInNavButtons();
			affairInfoWidget.setSlided(false);
			if (affairType == 0) {
				layoutMap = AffairInfoView.fieldViews;
				System.out.println("mAffairInfoViewLayoutMap=="
						+ layoutMap.size());
				// The layout map is saved before the memo fields are formatted and written, then
				// the pending row is updated last.
				DateUtil.saveLayoutMap(affair, layoutMap);
				saveAffairCache();
				persistAffairInfo();
				savePendingAffairInfo();
			}
			needsInit = false;
			layoutController.onClear();
		}
	}

	/**
	 * Same sequence as onRefreshReady, but it marks the widget as slid and calls onAdd on the
	 * layout controller.
	 */
	public final void onDataReady() {
		if (needsInit) {
			fadeInNavButtons();
			affairInfoWidget.setSlided(true);
			if (affairType == 0) {
				getAffairInfoView();
				layoutMap = AffairInfoView.getFieldViews();
				DateUtil.saveLayoutMap(affair, layoutMap);
				saveAffairCache();
				persistAffairInfo();
				savePendingAffairInfo();
			}
			needsInit = false;
			layoutController.onAdd();
		}
	}

	/** A handled affair refreshes the pending list, then leaves as finishWithTarget does. */
	public final void onAffairProcessed() {
		notifyServerPush();
		finishWithTarget();
	}

	/**
	 * Maps the type to a main-screen tab: 1 goes to "affairOwner", 3 goes to backTag or
	 * "affairFlow", and every other type goes to "affairDeal". Type 3 also deletes the temporary
	 * file rootPath/<user>/createAffairTemp/<affairId>.txt. It then opens MainActivity on that tab
	 * and finishes.
	 */
	public final void finishWithTarget() {
		String tabId = "affairDeal";
		if (affairType == 0) {
			tabId = "affairDeal";
		} else if (affairType == 1) {
			tabId = "affairOwner";
		} else if (affairType == 3) {
			tabId = backTag != null && !backTag.equals("") ? backTag
					: "affairFlow";
			FileUtils.deleteFile(new StringBuilder(String.valueOf(DateUtil.rootPath)).append(
					OAApp.getUserName(this)).append("/createAffairTemp/").append(
					affairId).append(".txt").toString());
		}
		MainActivity.startWithTab(this, tabId);
		finish();
	}

	/**
	 * With affairIds of length 3, index 1 gives true and index 2 (the last) gives false.
	 */
	final boolean hasNextAffair() {
		return affairIds != null && affairIndex >= 0
				&& affairIndex < affairIds.length - 1;
	}

	/**
	 * Index 0 gives false and index 2 of 3 gives true. Any index found by readIntentExtras passes
	 * the upper bound.
	 */
	final boolean hasPreviousAffair() {
		return affairIds != null && affairIndex > 0
				&& affairIndex < affairIds.length;
	}

	/**
	 * 保存草稿
	 * 
	 * @param showAlert
	 */
	void saveDraft(boolean showAlert) {
		// Writes only for type 3, once draftReady is true, and before removeDraftState has set
		// draftDone.
		if (draftDone || !draftReady
				|| affairType != 3)
			return;
		ArrayList<LabeledEntity> selectedEntities = getAffairInfoView().collectFieldValues();
		try {
			JSONObject jsonObject = new JSONObject();
			// The raw spinner position is stored, not position + 1 as in savePendingAffairInfo,
			// and loadDraft passes it straight back to setSelection.
			jsonObject.put("affairInfoLevel", getAffairInfoView().levelSpinner.getSelectedItemPosition());
			jsonObject.put("affairInfoNumber", getAffairInfoView().numberInput.getText());
			jsonObject.put("affairInfoStartremark", getAffairInfoView().startRemarkInput.getText());
			jsonObject.put("affairInfoSpecialremark", getAffairInfoView().specialRemarkInput.getText());
			for (LabeledEntity labeledEntity : selectedEntities) {
				// Each chosen field is stored under its entity id, which loadDraft later reads
				// back by the write-field key. Entities with an empty id are skipped.
				if (!"".equals(labeledEntity.entity.id))
					jsonObject.put(labeledEntity.entity.id, labeledEntity.label);
			}
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					jsonObject.toString().getBytes());
			// A relative name that DateUtil places on the SD card or in internal storage.
			// loadDraft and deleteDraft build the matching absolute path themselves.
			String fileName = "affairDraft/" + flowId + ".txt";
			if (StorageUtil.isSdCardMounted()) {
				DateUtil.writeToSdCard(fileName, inputStream);
			} else {
				DateUtil.writeToInternal(fileName, inputStream);
			}
			if (showAlert) {
				ToastUtil.showToast(R.string.auto_save_Draft);
			}
		} catch (Exception e) {
			CrashLogger.logException("TransactDynameActivity", e);
		}
	}

	/**
	 * 平移动画
	 * 
	 * @param visible
	 *            true 显示， false 隐藏
	 * @param to
	 * @return
	 */
	private AnimationSet createSlideAnimation(View view, boolean visible,
			float from, float to) {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF,
				to, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0);
		animation.setDuration(100);
		animationSet.addAnimation(animation);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new ClickableAnimationListener(this,
				view, visible));
		return animationSet;
	}

	/**
	 * 上传附件
	 */
	UploadResult uploadFile(String filePath, long taskInstanceId,
			String userName, String domain) {
		InputStream inputStream = null;
		DataOutputStream outputStream = null;
		FileInputStream fileStream = null;
		try {
			ServerApi.getInstance(this);
			StringBuffer url = new StringBuffer(ServerApi.getUploadUrl());
			if (affairType == 3) {
				url.append("&archiveId=" + affairId);
			} else {
				url.append("&taskInstanceId=" + taskInstanceId);
			}
			url.append("&userName=" + userName + "&domain=" + domain);
			HttpURLConnection connection = (HttpURLConnection) new URL(
					url.toString()).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + "******");
			outputStream = new DataOutputStream(connection.getOutputStream());
			outputStream.writeBytes("--" + "******" + "\r\n");
			// Only the last path segment is sent, URL-encoded, so "/sdcard/a b.jpg" becomes
			// filename "a+b.jpg".
			outputStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ URLEncoder.encode(filePath.substring(filePath.lastIndexOf("/") + 1), "UTF-8")
					+ "\"\r\n");
			outputStream.writeBytes("\r\n");
			fileStream = new FileInputStream(filePath);
			byte[] buffer = new byte[8192];
			int numRead;
			// Streams the file in 8 KB chunks instead of loading it whole.
			while ((numRead = fileStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, numRead);
			}
			outputStream.writeBytes("\r\n");
			outputStream.writeBytes("--" + "******" + "--" + "\r\n");
			outputStream.flush();
			inputStream = connection.getInputStream();
			UploadResult result = new UploadResult();
			result.parse(inputStream);
			// uploadResults is replaced only after a response is parsed, so a failed upload keeps
			// the previous list.
			uploadResults.clear();
			uploadResults.addAll(result.attachments);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fileStream != null) {
					fileStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化标题栏及其操作菜单
	 */
	void initTitleBar() {
		// affair must be non-null on entry, because the title lines dereference it before the null
		// check below.
		titleBar.setMenuItem(getAffairInfoView().expandView);
		titleBar.setTitleText(String.valueOf(affair.title)
				+ DisplayFormatter.format(this, affair.timeLimit,
						affair.timeLimitUnit));
		titleBar.setMultiActorVisible(affair.subtitle);
		titleBar.setLevel(affair.level);
		titleBar.setHomeUpListener(new TitleBarListener(this));
		// Rebuilt on every call. The ids match the cases in onOptionsItemSelected, and the
		// conditions repeat those in onPrepareOptionsMenu, so change both together.
		actionItems.clear();
		if (affair != null) {
			if (affairType != 1 && affairType != 3) {
				actionItems.add(new ActionItem(getResources().getString(
						R.string.deal_with), 1));
			}
			if ("1".equals(affair.refuseFlag) && affairType != 1) {
				actionItems.add(new ActionItem(getResources().getString(
						R.string.affair_info_refuse), 2));
			}
			if ("1".equals(affair.rollbackFlag) && affairType != 1) {
				actionItems.add(new ActionItem(getResources().getString(
						R.string.affair_info_rollback), 3));
			}
			if (affair.canEntrust() && affairType != 1) {
				actionItems.add(new ActionItem(getResources().getString(
						R.string.affair_info_entrust), 4));
			}
			if (affair.canRecall() && affairType != 0) {
				actionItems.add(new ActionItem(getResources().getString(
						R.string.affair_info_recall), 5));
			}
			String ownerId = OAApp.getUserName(this);
			// Re-initiating (12) is offered only on type 1 for the affair's owner, and only
			// outside the two excluded flow categories. flowCategory must be non-null because it
			// is trimmed.
			if (affairType == 1 && affair.ownerId != null
					&& affair.ownerId.equals(ownerId)
					&& !"自由流程分类".equals(affair.flowCategory.trim())
					&& !"系统流程".equals(affair.flowCategory.trim())) {
				actionItems.add(new ActionItem(getResources().getString(
						R.string.menu_again), 12));
			}
			// Urging (13) needs type 1, the owner, step status 0 or 5, and a step other than the
			// start step.
			if (affairType == 1 && affair.ownerId != null
					&& affair.ownerId.equals(ownerId)
					&& (affair.stepStatus == 0 || affair.stepStatus == 5)
					&& !"开始".equals(affair.stepName)) {
				actionItems.add(new ActionItem(getResources().getString(
						R.string.affair_info_cuiban), 13));
			}
			if (affairType != 3) {
				actionItems.add(new ActionItem(getResources().getString(
						R.string.refresh), 6));
			}
			if (affair.canDelete() && affairType == 0 && affair.status == 3) {
				actionItems.add(new ActionItem(getResources().getString(
						R.string.delete_affair), 14));
			}
			if (affair.canTerminate() && affairType == 0
					&& affair.status == 3) {
				actionItems.add(new ActionItem(getResources().getString(
						R.string.terminate_affair), 15));
			}
			// Export (16) is always added once affair is non-null.
			actionItems.add(new ActionItem(getString(R.string.export_affair), 16));
		}
		titleBar.setMenuItems(actionItems, new MenuItemClickListener(this));
	}

	boolean clickDetected = true;

	List actionItems = new ArrayList();

	Handler flipHandler = new Handler();

	/**
	 * Posted by dispatchTouchEvent 750 ms after a finger lift while the page buttons are showing.
	 */
	Runnable resetFlipTask = new ControlsHideRunnable(this);

	Handler reloadHandler = new Handler();

	/**
	 * Posted by scheduleReload for type 3 and removed in onPause.
	 */
	Runnable reloadTask = new RefreshRunnable(this);

	/**
	 * 添加附件
	 * 
	 * @param list
	 */
	public final void addAttachments(ArrayList list) {
		// Uses the infoView field, which onPause assigns. It is reached from onActivityResult,
		// which runs after the activity was paused to start the picker. affair.attachments must be
		// non-null.
		affair.attachments.addAll(list);
		infoView.refreshAttachments();
	}

	/**
	 * 移除附件
	 * 
	 * @param idLong
	 */
	public final void removeAttachment(Long idLong) {
		ArrayList list = affair.attachments;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Removes only the first attachment with a matching id. idLong is unboxed, so it
				// must not be null.
				if (((Attachment) list.get(i)).id == idLong.longValue()) {
					list.remove(i);
					break;
				}
			}
		}
		getAffairInfoView().refreshAttachments();
		// Once the last attachment is gone, the expand icon is refreshed as well.
		if (list != null && list.size() == 0)
			getAffairInfoView().refreshExpandIcon();
	}

	/**
	 * Returns true after copying every extra. Any exception, such as missing extras or a null
	 * affairIds, finishes the activity and returns false. Missing ints read as 0 and missing
	 * booleans as false, except isHas, which has an explicit false default.
	 */
	private boolean readIntentExtras() {
		boolean status = false;
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			affairId = bundle.getLong("affair_id");
			affairType = bundle.getInt("affair_type");
			affairIds = bundle.getLongArray(AppConfig.affairIdsKey);
			dialogBackFlag = bundle.getBoolean("DialogBackFlag");

			changePageGone = bundle.getBoolean("changePageLayoutGone");
			reLaunch = bundle.getInt("reLaunch");
			flowId = bundle.getInt("flowId");
			backTag = bundle.getString("backTag");
			isHas = bundle.getBoolean("isHas", false);

			gpsTitle = bundle.getString("gpsTitle");
			gpsLocation = bundle.getString("gpsLocation");

			// Linear search that keeps the first index equal to affairId. If there is no match,
			// affairIndex keeps its earlier value.
			for (int k = 0; k < affairIds.length; k++) {
				if (affairIds[k] == affairId) {
					affairIndex = k;
					break;
				}
			}
			return true;
		} catch (Exception e) {
			finish();
		}
		return status;
	}

	public final void loadAffairDetail() {
		// Kept in loadTask so onKeyDown can cancel it.
		loadTask = new AffairDetailLoadTask(this);
		loadTask.execute(new Void[0]);
	}

	private AffairDetailLoadTask loadTask;
	PageLoadTask pendingTask;

	public final void queryContactsByEmail(String memberName) {
		// "mod" shows a notice that the affair was updated, with a dismiss-only button. "del"
		// shows a notice that it was already handled, using DismissAndFinishListener. Any other
		// value shows nothing.
		if ("mod".equals(memberName)) {
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);
			((TextView) dialog.findViewById(R.id.syn_title))
					.setText(R.string.affair_state_notsynchronism);
			((TextView) dialog.findViewById(R.id.syn_info))
					.setText(R.string.affair_updated);
			((Button) dialog.findViewById(R.id.syn_sure_bt))
					.setOnClickListener(new AffairDetailDismissListener3(
							AffairDetailActivity.this, dialog));
			dialog.show();
		} else if ("del".equals(memberName)) {
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.ok_dialog);
			((TextView) dialog.findViewById(R.id.syn_title))
					.setText(R.string.affair_state_notsynchronism);
			((TextView) dialog.findViewById(R.id.syn_info))
					.setText(R.string.affair_dealed);
			((Button) dialog.findViewById(R.id.syn_sure_bt))
					.setOnClickListener(new DismissAndFinishListener(
							AffairDetailActivity.this, dialog));
			dialog.show();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		default:
			break;

		// Every finger lift while pageFlipping posts another resetFlipTask. Earlier posts are not
		// removed. The event is always passed on to super.
		case MotionEvent.ACTION_UP:
			if (pageFlipping) {
				flipHandler.postDelayed(resetFlipTask, 750);
			}
			break;
		}
		return super.dispatchTouchEvent(motionevent);
	}

	/**
	 * The widget holds two AffairInfoView pages. Whichever is on screen is returned, and the
	 * second page is returned whenever the first is not shown.
	 */
	public final AffairInfoView getAffairInfoView() {
		AffairInfoView affairInfoView = null;
		if (affairInfoWidget.getFirstView().isShown()) {
			affairInfoView = affairInfoWidget.getFirstView();
		} else {
			affairInfoView = affairInfoWidget.getSecondView();
		}
		return affairInfoView;
	}

	public final void showRecallView() {
		AffairInfoView infoView = getAffairInfoView();
		infoView.showWriteFields();

	}

	public final void showCommentView() {
		AffairInfoView infoView = getAffairInfoView();
		infoView.showRollbackForm();
	}

	public final void showOpinionView() {
		AffairInfoView infoView = getAffairInfoView();
		infoView.showRefuseForm();
	}

	/**
	 * 回收事项
	 */
	public final void rollbackAffair() {
		// Runs RecallAffairTask, which is also what menu id 5 triggers.
		RecallAffairTask task = new RecallAffairTask(this, affair.id,
				affairType);
		task.execute(new Void[0]);
	}

	/**
	 * 委托
	 */
	final void entrustAffair() {
		// affair.taskInstanceId must parse as a long.
		EntrustActivity.launch(this, affair.id, Long
				.parseLong(affair.taskInstanceId), affair.processInstanceId);
	}

	/**
	 * Unregisters the receiver that onResume registers, so each resume and pause stays paired.
	 */
	@Override
	protected void onPause() {
		// 注销广播
		unregisterReceiver(updateReceiver);

		// 离开界面，自动保存
		getAffairInfoView();
		Map map = AffairInfoView.getFieldViews();
		layoutMap = map;

		// Same save sequence as onDataReady, so type 0 edits are written whenever the user leaves
		// the screen.
		if (affairType == 0) {
			DateUtil.saveLayoutMap(affair, layoutMap);
			saveAffairCache();
			persistAffairInfo();
			this.savePendingAffairInfo();
		}
		// Captures the page shown at pause time for addAttachments.
		infoView = getAffairInfoView();
		System.out.println("onPause");
		if (affairType == 3) {
			reloadHandler.removeCallbacks(reloadTask);
		}

		// No toast, so leaving the screen saves silently.
		this.saveDraft(false);
		super.onPause();
	}

	AffairInfoView infoView;

	/**
	 * Starts true and is cleared by onDataReady or onRefreshReady, so the save and animation run
	 * once per load.
	 */
	boolean needsInit = true;

	DynamicTableListener layoutController = new PageNavigationHandler(this);

	boolean pageFlipping = false;

	View.OnTouchListener pageTouchListener = new ControlsTouchListener(this);

	View.OnClickListener buttonClickListener = new PageButtonClickListener(
			this);

	View.OnTouchListener buttonTouchListener = new DragTouchListener(this);

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before setContentView: "1" is small, "2" or a missing value is
		// medium, and anything else is large.
		super.onCreate(savedInstanceState);

		ListenerRegistry.addListener(this);

		// 使用偏好主题设置界面字体大小
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		String thememode = pref.getString("affairinfo_fontsize", "2");
		if (thememode.equals("1")) {
			setTheme(R.style.theme_small);
		} else if (thememode.equals("2")) {
			setTheme(R.style.theme_middle);
		} else {
			setTheme(R.style.theme_large);
		}
		// Without an account the activity finishes. It is already in ListenerRegistry at that
		// point; onDestroy removes it.
		if (!OAApp.hasAccount(this)) {// 无账号运行
			ToastUtil.showToast(R.string.account_not_exist);
			finish();
		} else {

			checkAccount();
			ActivityStack.getInstance().pushActivity(this);

			boolean success = readIntentExtras();

			if (success) {
				// Android requires window features to be requested before setContentView.
				requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
				setContentView(R.layout.transact_dyname_activity);
				titleBar = new AffairTitleBar(this);
				// initViews needs the content view and titleBar in place.
				initViews();
			}
			LocationHelper.getInstance().addCallback(this);
		}
	}

	/**
	 * saveDraft does nothing until this is true.
	 */
	boolean draftReady = false;

	final void loadDraft() {
		// 获取草稿路径
		String path;
		// Builds the same path as deleteDraft, on the SD card when it is mounted and in
		// app-internal storage otherwise.
		if (StorageUtil.isSdCardMounted()) {
			path = new StringBuilder(String.valueOf(DateUtil.rootPath)).append(
					OAApp.getUserName(this)).append("/affairDraft/").append(flowId)
					.append(".txt").toString();
		} else {
			path = "/data/data/com.c35.mtd.oa/files/" + OAApp.getUserName(this)
					+ "/affairDraft/" + flowId + ".txt";
		}
		File file = new File(path);// 根据草稿路径实例化文件
		if (file.exists()) {
			InputStream inputStream = null;// 输入流
			BufferedReader bufferedReader = null;// 缓冲输入流
			try {
				inputStream = new FileInputStream(file);// 打开当前文件输入流
				bufferedReader = new BufferedReader(new InputStreamReader(
						inputStream));// 打开缓冲输入流
				StringBuilder jsonStr = new StringBuilder();
				byte[] buffer = new byte[4096];
				int numRead;
				// Reads the whole file in 4 KB chunks directly from inputStream; bufferedReader is
				// never read.
				while ((numRead = inputStream.read(buffer)) != -1) {
					jsonStr.append(new String(buffer, 0, numRead));
				}
				JsonWrapper jsonObject = new JsonWrapper(jsonStr.toString());
				AffairInfoView infoView = getAffairInfoView();
				// Restores the fixed inputs from the keys that saveDraft writes.
				infoView.numberInput.setText(jsonObject.getString("affairInfoNumber"));
				infoView.levelSpinner.setSelection(jsonObject.getInt("affairInfoLevel"));
				infoView.startRemarkInput.setText(jsonObject.getString("affairInfoStartremark"));
				infoView.specialRemarkInput.setText(jsonObject.getString("affairInfoSpecialremark"));
				Map formItems = affair.writeFields;
				if (!CommonUtils.isMapEmpty(formItems)) {
					for (Map.Entry entry : (Set<Map.Entry>) formItems
							.entrySet()) {
						FormItem formItem = (FormItem) entry.getValue();
						String key = (String) entry.getKey();
						String formValue = jsonObject.getString(key);// 获取域名对应域值
						// Every write field is cleared first, so a field with no saved value ends
						// up empty.
						formItem.values.clear();
						if (formValue != null && !formValue.equals("")) {
							// Checkbox and multi-select values are split on commas, so "a,b" gives
							// ["a","b"]. Other types keep the whole string as one value.
							if ("checkbox".equalsIgnoreCase(formItem.type)
									|| "select-multiple"
											.equalsIgnoreCase(formItem.type)) {// 如果值有多个，则存入集合
								for (String value : formValue.split(",")) {
									formItem.values.add(value);
								}
							} else {
								formItem.values.add(formValue);// 单个值时添加到值集合
							}
						}
					}
				}
				AffairInfoView currentInfoView = getAffairInfoView();
				// Redraws the write fields from the refilled affair.writeFields.
				currentInfoView.reloadWriteFields();
			} catch (Exception e) {
				CrashLogger
						.logException("TransactDynameActivity", e);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	@Override
	public final void onStartLocating() {
		// Dialog 100 creates busyDialog, which onResults and onError dismiss.
		showDialog(100);
	}

	@Override
	public final void refresh() {
		LocationHelper.getInstance().startLocating();
	}

	/**
	 * 位置结果列表
	 */
	@Override
	public final void onResults(List results, int originType) {
		// Dismissed for every origin type, before the switch.
		if (busyDialog != null && busyDialog.isShowing()) {
			busyDialog.dismiss();
		}
		switch (originType) {
		case 1008:
			// The results are handed over through TempDataStore under "loc_list" instead of the
			// intent. The chosen place comes back as request 1007.
			TempDataStore.getInstance().put("loc_list", results);
			Intent intent = new Intent(this, LocationListActivity.class);
			String locStr = getAffairInfoView().locTextButton.getText().toString();
			intent.putExtra("locName", locStr);
			startActivityForResult(intent, 1007);
			break;
		}
	}

	/**
	 * 获取位置失败
	 */
	@Override
	public final void onError(int originType) {
		switch (originType) {
		case 1008:
			if (busyDialog != null && busyDialog.isShowing()) {
				busyDialog.dismiss();
			}
			ToastUtil.showToast(R.string.get_loc_failed);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// 接收表单选择人
		if (intent != null && requestCode == 909) {
			this.showValue = intent.getExtras().getString("SHOW_VALUE");
		}

		switch (requestCode) {
		// Requests 2, 1 and 9 end the screen after RESULT_OK. Type 3 just finishes; other types
		// return through finishWithTarget.
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				setResult(RESULT_OK);
				if (affairType == 3) {
					finish();
					return;
				} else {
					finishWithTarget();
				}

			}

			return;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				setResult(RESULT_OK);
				if (affairType == 3) {
					finish();
					// Runs right after finish(), before onPause, so saveDraft finds draftDone true
					// and does not rewrite the deleted draft.
					removeDraftState();
					return;
				} else {
					finishWithTarget();
				}

			}

			return;
		case 9:
			if (resultCode == Activity.RESULT_OK) {
				setResult(RESULT_OK);
				if (affairType == 3) {
					finish();
				} else {
					finishWithTarget();
				}

			}

			// break, not return, so this result also posts message 909 below.
			break;
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				try {
					String tempPathName = intent.getStringExtra("filepath");// 临时文件地址
					String attachFileName = intent.getStringExtra("attachment");// 附件名
					String fileName = intent.getStringExtra("filename");// 文件名
					// The copy goes to rootPath/<user>/affairAttach/<attachment name>, and the
					// toast reports whether CommonUtils.copyFileToDir succeeded.
					String attachPathName = new StringBuilder(String.valueOf(DateUtil.rootPath))
							.append(OAApp.getUserName(this)).append("/affairAttach/")
							.toString();
					File targetFile = new File(new StringBuilder(
							attachPathName).append(attachFileName).toString());// 实例化将要保存的文件
					if (CommonUtils.copyFileToDir(tempPathName, targetFile,
							fileName))// 将临时文件拷贝到当前目录
						ToastUtil.showToast(R.string.attachment_saveas_ok);
					else
						ToastUtil.showToast(R.string.operate_failed);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		case 33:
			if (resultCode != Activity.RESULT_OK) {// 没有取到图片或视频
				return;
			}
			try {
				// AffairInfoView.lastFilePath is the file captured before this request was
				// started. A missing file gets the no-SD-card toast instead of an upload.
				String fileName = AffairInfoView.lastFilePath;
				if (new File(fileName).exists()) {
					AffairAttachUploadTask uploadTask = new AffairAttachUploadTask(
							this);
					uploadTask.execute(new String[] { fileName });
				} else {
					ToastUtil.showToast(R.string.no_sdcard);
				}
			} catch (Exception e) {
				Log.e("tag", "e.getMessage()");
			}

			return;
		case 11:
			if (resultCode != Activity.RESULT_OK) {// 没有选择附件
				return;
			}
			Bundle bundle = intent.getExtras();
			ArrayList attachmentList = (ArrayList) bundle
					.getSerializable(AppConfig.attachmentListKey);
			if (attachmentList != null && attachmentList.size() > 0)
				addAttachments(attachmentList);
			return;
		case 27:
			if (resultCode == Activity.RESULT_OK && affair != null) {
				ArrayList<FormItem> returnList = (ArrayList<FormItem>) intent
						.getSerializableExtra(AppConfig.returnFieldListKey);
				if (returnList != null) {
					for (FormItem formItem : returnList) {
						// Returned fields replace write fields with the same id and add new ones.
						affair.writeFields.put(formItem.id, formItem);
					}
				}
			}
			return;
		case 909:
			break;
		case 1007:// 获取异地经纬度后相应的地点处理
			if (resultCode == RESULT_OK && intent != null) {
				String locStr = intent.getStringExtra("locName");
				latitude = intent.getStringExtra("latitude");
				longitude = intent.getStringExtra("longitude");
				LocationHelper.getInstance();
				// convertCoordinate returns latitude at index 0 and longitude at index 1. The
				// converted pair replaces the raw values.
				String[] _latAndlon = LocationHelper.convertCoordinate(latitude,
						longitude);
				latitude = _latAndlon[0];
				longitude = _latAndlon[1];
				getAffairInfoView().locTextButton.setText(locStr);
				XmlResourceParser colors = getResources().getXml(
						R.drawable.loc_press_selected);
				try {
					ColorStateList csl = ColorStateList.createFromXml(
							getResources(), colors);
					getAffairInfoView().locTextButton.setTextColor(csl);
				} catch (Exception e) {
				}
				getAffairInfoView().locTextButton
						.setBackgroundResource(R.drawable.affair_loc_bg1);
				getAffairInfoView().deleteLocImage.setVisibility(View.VISIBLE);
			}
			return;
		default:
			super.onActivityResult(requestCode, resultCode, intent);
			return;
		}
		// Reached only from cases 9 and 909.
		Message msg = new Message();
		msg.what = 909;
		messageHandler.sendMessage(msg);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Android caches each dialog after it is first created, so dialog 1's message is fixed by
		// affairType on the first showDialog(1).
		switch (id) {
		case 1:
			String displayMessage = "";
			// Types other than 0, 1 and 3 get an empty message.
			if (affairType == 1)
				displayMessage = getString(R.string.transact_dyname_dlg_fetch);
			else if (affairType == 0)
				displayMessage = getString(R.string.transact_dyname_dlg_load);
			else if (affairType == 3)
				displayMessage = getString(R.string.transact_dyname_dlg_load);
			progressDialog = createProgressDialog(displayMessage, true);
			progressDialog.setOnKeyListener(new AffairDetailKeyListener(this));
			dialog = progressDialog;
			break;
		case 2: // 后台处理进度条
			dialog = createProgressDialog(getString(R.string.transact_dyname_dlg_transact),
					false);
			break;
		case 3: // 待办事项下载进度条
			dialog = createProgressDialog(getString(R.string.transact_dyname_dlg_pending_affair),
					false);
			break;
		case 5: // 会签提示进度条
			dialog = createProgressDialog(getString(R.string.counter_signing), false);
			break;
		case 4: // 删除附件
			dialog = createProgressDialog(getString(R.string.attach_deleting), false);
			break;
		case 14: // 再次发起
			dialog = createProgressDialog(getString(R.string.getting_again_affair),true);
			break;
		case 19:
			dialog = createProgressDialog(
					getString(R.string.affair_cuiban_dlg), false);
			break;
		// Asks whether to give up creating the affair, with yes, no and cancel. onKeyDown shows it
		// when Back is pressed on type 3.
		case 25: {
			OADialogBuilder dialogBuilder = new OADialogBuilder(this);
			dialogBuilder.setTitle(getString(R.string.noticetitle));
			dialogBuilder.setMessage(R.string.confirmGiveUpCreateAffair);
			dialogBuilder.setPositiveButton(getString(R.string.yes),
					new AffairDiscardListener(this));
			dialogBuilder.setNeutralButton(getString(R.string.no),
					new AffairDeleteConfirmListener(this));
			dialogBuilder.setNegativeButton(getString(android.R.string.cancel),
					new DismissDialogListener3(this));
			dialog = dialogBuilder.create();
			break;
		}
		// Asks whether to load the saved draft. Its dismiss listener runs whichever button closes
		// it.
		case 26: {
			OADialogBuilder dialogBuilder = new OADialogBuilder(this);
			dialogBuilder.setTitle(getString(R.string.noticetitle));
			dialogBuilder.setMessage(R.string.confirmLoadDraft);
			dialogBuilder.setPositiveButton(getString(android.R.string.ok),
					new ConfirmDialogListener(this));
			dialogBuilder.setNegativeButton(getString(android.R.string.cancel),
					new AffairDetailDismissListener(this));
			dialog = dialogBuilder.create();
			dialog.setOnDismissListener(new AffairDetailDismissListener2(this));
			break;
		}
		case 33:
			busyDialog = createProgressDialog(getString(R.string.uploading), true);
			dialog = busyDialog;
			break;
		case 100: // 获取位置信息进度条
			busyDialog = createProgressDialog(getString(R.string.get_loc_loading),true);
			dialog = busyDialog;
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * 删除草稿
	 */
	public final void deleteDraft() {
		// Builds the same path that loadDraft reads.
		String fileName;

		if (StorageUtil.isSdCardMounted()) {
			fileName = new StringBuilder(String.valueOf(DateUtil.rootPath)).append(
					OAApp.getUserName(this)).append("/affairDraft/").append(flowId)
					.append(".txt").toString();
		} else {
			fileName = "/data/data/com.c35.mtd.oa/files/" + OAApp.getUserName(this)
					+ "/affairDraft/" + flowId + ".txt";
		}

		FileUtils.deleteFile(fileName);
	}

	/**
	 * 删除草稿，离开界面时也不再保存（已提交或已放弃）
	 */
	public final void removeDraftState() {
		// draftDone stays true for the rest of this instance, so no later pause saves a draft.
		deleteDraft();
		draftDone = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static coordinates shared by every instance before leaving LocationHelper.
		longitude = null;
		latitude = null;
		LocationHelper.getInstance().removeCallback(this);
		LocationHelper.getInstance().stopLocating();
		ListenerRegistry.removeListener(this);
	}

	/**
	 * back key
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo = false;
		// Any key, not only Back, cancels an unfinished detail load and page task.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (pendingTask != null && !pendingTask.isCancelled()) {
			pendingTask.cancel(true);
			pendingTask = null;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Type 3 asks first through dialog 25; other types leave at once for their tab.
			if (affairType == 3) {
				showDialog(25);
			} else {
				finishWithTarget();
			}
			boo = true;
		} else {
			boo = super.handleKeyEvent(keyCode, event, this);
		}
		return boo;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes readIntentExtras read the new extras, and the flag reset lets initViews
		// start a fresh load.
		setIntent(intent);
		this.dataLoading.compareAndSet(true, false);
		// Without an account it only shows a toast, and the activity keeps showing its previous
		// content.
		if (!OAApp.hasAccount(this)) {// 无账号运行
			ToastUtil.showToast(R.string.account_not_exist);

		} else {
			checkAccount();
			readIntentExtras();
			initViews();
		}
	}

	/**
	 * 菜单响应事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		// Ids match those added by onPrepareOptionsMenu and initTitleBar. super is called for
		// every item, including handled ones.
		switch (menuitem.getItemId()) {
		default:
			break;
		case 1: // 签收
			getAffairInfoView().showWriteFields();
			break;
		case 2: // 拒绝
			getAffairInfoView().showRefuseForm();
			break;
		case 5: // 回收
			this.rollbackAffair();
			break;
		case 3: // 回退
			getAffairInfoView().showRollbackForm();
			break;
		case 4: // 委托
			entrustAffair();
			break;
		case 6: // 刷新
			// Clearing the flag before reloading lets the refresh use different back-key handling
			// from the first load.
			dialogBackFlag = false;
			loadAffairDetail();
			break;
		case 11: // 通过意见
			getAffairInfoView().submitDiffAgree();
			break;
		case 10: // 不通过意见
			getAffairInfoView().submitNotAgree();
			break;
		case 12:// 重新开始
			// affair.templateId must parse as a long.
			CreateAffairTask task = new CreateAffairTask(this, Long
					.parseLong(affair.templateId), affair.id, 1);
			task.execute(new Void[0]);
			break;
		case 13:// 催办
			ForewarnTask forewarnTask = new ForewarnTask(this, affair.id);
			forewarnTask.execute(new Void[0]);
			break;
		case 14:// 删除事项
			AffairDealTask2 dealTask2 = new AffairDealTask2(this, affair.id,
					affairType, affair.taskInstanceId);
			dealTask2.execute(new Void[0]);
			break;
		case 15:// 终止事项
			AffairDealTask dealTask = new AffairDealTask(this, affair.id,
					affairType, affair.taskInstanceId);
			dealTask.execute(new Void[0]);
			break;
		case 16:// 事项导出
			DateUtil.exportAffair(this);
			break;
		}
		return super.onOptionsItemSelected(menuitem);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilt each time the menu opens, with the same conditions as initTitleBar, so it
		// follows the affair's current flags.
		menu.clear();
		if (affair != null) {
			if (affairType != 1
					&& affairType != 3) {
				String nodeName = affair.nodeName;
				MenuItem sign = menu.add(0, 1, 0, getString(R.string.deal_with));
				sign.setIcon(R.drawable.menu_agree);
			}
			if ("1".equals(affair.refuseFlag)
					&& affairType != 1) {
				MenuItem refuse = menu.add(0, 2, 0, getResources().getString(
						R.string.affair_info_refuse));
				refuse.setIcon(R.drawable.menu_refuse);
			}
			if ("1".equals(affair.rollbackFlag)
					&& affairType != 1) {
				MenuItem rollback = menu.add(0, 3, 0, getResources().getString(
						R.string.affair_info_rollback));
				rollback.setIcon(R.drawable.menu_rollback);
			}
			if (affair.canEntrust()
					&& affairType != 1) {
				MenuItem entrust = menu
						.add(0, 4, 0, getResources().getString(
								R.string.affair_info_entrust));
				entrust.setIcon(R.drawable.menu_entrust);
			}

			if (affair.canRecall() && affairType != 0) {
				MenuItem recall = menu
						.add(0, 5, 0, getResources().getString(
								R.string.affair_info_recall));
				recall.setIcon(R.drawable.menu_recallback);
			}

			String ownerId = OAApp.getUserName(this);
			if (affairType == 1
					&& affair.ownerId != null && affair.ownerId.equals(ownerId)
					&& !"自由流程分类".equals(affair.flowCategory.trim())
					&& !"系统流程".equals(affair.flowCategory.trim())) {
				MenuItem recreate = menu
						.add(0, 12, 0, getResources().getString(
								R.string.menu_again));
				recreate.setIcon(R.drawable.menu_reinitiate);
			}

			if (affairType == 1
					&& affair.ownerId != null
					&& affair.ownerId.equals(ownerId)
					&& (affair.stepStatus == 0 || affair.stepStatus == 5)
					&& !"开始".equals(affair.stepName)) {
				MenuItem urge = menu.add(0, 13, 0, getResources().getString(
						R.string.affair_info_cuiban));
				urge.setIcon(R.drawable.menu_cuiban);
			}
			if (affairType != 3) {
				MenuItem refresh = menu.add(0, 6, 0, getResources()
						.getString(R.string.refresh));
				refresh.setIcon(R.drawable.refresh);
			}

			if (affair.canDelete() && affairType == 0
					&& affair.status == 3) {
				MenuItem deleteItem = menu.add(0, 14, 0, getResources()
						.getString(R.string.delete_affair));
				deleteItem.setIcon(R.drawable.menu_delete_affair);
			}

			if (affair.canTerminate() && affairType == 0
					&& affair.status == 3) {
				MenuItem terminateItem = menu.add(0, 15, 0, getResources()
						.getString(R.string.terminate_affair));
				terminateItem.setIcon(R.drawable.menu_terminate_affair);
			}
			menu.add(0, 16, 0, getString(R.string.export_affair));

		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {

		// 注册广播
		IntentFilter intentFilter = new IntentFilter("com.c35.mtd.oa.updateMessage");
		updateReceiver = new AffairDetailUpdateReceiver(this);
		// Paired with unregisterReceiver in onPause, so the receiver only listens while the screen
		// is resumed.
		registerReceiver(updateReceiver, intentFilter);

		// Auto-login stays off while this screen is visible; onStop turns it back on.
		AppConfig.autoLoginEnabled = false;

		System.out.println("onPause");
		scheduleReload();
		// Resuming an instance whose load is still flagged does not start another.
		if (this.dataLoading.compareAndSet(false, true))
			this.loadAffairData();

		// 调用父类同名方法
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Restores the auto-login that onResume turned off.
		AppConfig.autoLoginEnabled = true;
		super.onStop();
	}

}
