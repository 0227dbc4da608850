/*
 * Renders one AffairEntity as a scrolling detail screen. The screen has a header block, attachment
 * rows with their download state, the subscription history, read-only and writable form fields,
 * and a progress list, and each of these sits in a collapsible section. setAffair is the entry
 * point: it calls resetViews, picks layouts and buttons from viewMode and the affair's status and
 * flags, then calls the refresh methods that rebuild each section. Each section's expanded flag is
 * mirrored into sectionStates, and that map drives the shared expandView icon through
 * refreshExpandIcon. Writable field views are kept in the static fieldViews map keyed by field id,
 * so validateField and collectFieldValues can read user input back before submitAffair or another
 * submit method starts its AsyncTask.
 */
package com.c35.mtd.oa.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.DirectoryPicker;
import com.c35.mtd.oa.activity.FileOpenActivity;
import com.c35.mtd.oa.activity.ProcessNodeComparator;
import com.c35.mtd.oa.activity.ShowMessageActivity;
import com.c35.mtd.oa.config.LabeledEntity;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.entity.AffairProgress;
import com.c35.mtd.oa.entity.AffairStep;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.entity.LocationEntity;
import com.c35.mtd.oa.service.GetMyAffairService;
import com.c35.mtd.oa.service.OAWidgetService;
import com.c35.mtd.oa.util.ChineseMoneyFormatter;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.OperationCodeUtil;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends BaseSlideView and does all widget wiring from the XML constructor through initViews, so
 * every cached view field is set before any public method can run.
 */
public class AffairInfoView extends BaseSlideView {

  LinearLayout attachmentListLayout;
  LinearLayout subscriptionListLayout;
  LinearLayout fieldListLayout;
  LinearLayout fieldViewListLayout;
  LinearLayout specialRemarkLayout;
  LinearLayout progressListLayout;

  LinearLayout attachmentHeaderLayout;
  LinearLayout subscriptionHeaderLayout;
  LinearLayout affairLookHeaderLayout;
  LinearLayout fillLogHeaderLayout;
  LinearLayout bottomLayout;
  LinearLayout dealLayout;
  LinearLayout dealAgreeLayout;
  LinearLayout refuseLayout;

  LinearLayout rollbackLayout;
  LinearLayout newLayout;
  LinearLayout progressHeaderLayout;
  FrameLayout showLocLayout;

  TextView attachmentTitle;
  TextView subscriptionTitle;
  TextView affairLookTitle;
  TextView fillLogTitle;
  TextView progressTitle;
  LinearLayout specialRemarkContainer;
  /**
   * Mode given by setViewMode before setAffair. The code tells apart 1, 3 and other values: 1
   * hides the action bar and shows progress, 3 shows the new-info layout with submit and cancel,
   * and 0 behaves like 3 in several checks when affair.status is 3.
   */
  int viewMode;

  ProgressDialog loadingDialog;
  String savedPath;

  LinearLayout baseInfoLayout;
  LinearLayout newInfoLayout;
  /**
   * Compared case-insensitively with attachment.uploaderId in addAttachmentItem to decide whether
   * this user may delete a file. It stays empty until setCurrentUser is called, and then no
   * uploader id matches.
   */
  String currentUser = "";
  /**
   * Set by refreshExpandIcon only when every tracked section shares one state. resetViews puts it
   * back to true.
   */
  boolean expandedAll = true;

  /**
   * These five flags each track one section. Each refresh method reads its flag and, when the
   * section has content, copies it into sectionStates under a fixed key such as "Attachment".
   */
  boolean attachmentExpanded = true;
  boolean subscriptionExpanded = true;
  boolean viewFieldExpanded = true;
  boolean writeFieldExpanded = true;
  boolean progressExpanded = true;
  /**
   * refreshWriteFields rebuilds the writable rows only while this is true and then clears it.
   * Collapsing and re-expanding the section therefore keeps what the user typed. setAffair and
   * reloadWriteFields set it again.
   */
  boolean fieldsNeedRefresh = true;
  /**
   * Cleared at the start of refreshAttachments and set by addAttachmentItem when any attachment
   * has uploaded set. setAffair and submitAffair compare it with affair.mustUpload.
   */
  boolean hasUploadedAttach = false;
  /**
   * Maps a section key ("Attachment", "Subscription", "ViewField", "WriteField", "Progress") to a
   * Boolean expanded state. An empty map hides expandView in every refresh method.
   */
  Map sectionStates = new HashMap();
  /**
   * Static, so all instances share it. It maps FormItem.id to the inflated row of each writable
   * field. resetViews replaces it with a new map rather than clearing it.
   */
  public static Map fieldViews = new HashMap();
  public static String lastFilePath = "";
  public static long lastAffairId = -1;
  /**
   * Opinion code sent with a transact. It starts as "1"; submitDiffAgree and submitNotAgree
   * overwrite it through OperationCodeUtil before they call submitAffair.
   */
  String opinionCode = "1";
  public AffairEntity affair = null;
  String attachDirPath = "";
  /**
   * Points at affair.attachments. It is set in refreshAttachments each time that method runs with
   * a non-null affair.
   */
  public ArrayList attachments = null;
  boolean enabled = true;
  HashMap tagMap = new HashMap();
  /**
   * Holds the AsyncTask started by downloadAttachment for the latest download.
   */
  AsyncTask runningTask = null;
  boolean isLoading = false;
  double latitude = 0.0;
  double longitude = 0.0;
  boolean locationFetched = false;
  /**
   * AffairInfoHandler is created with this view at construction time, so it exists before
   * initViews runs.
   */
  Handler handler = new AffairInfoHandler(this);
  String locationAddress = "";
  AffairTransactTask actionTask = null;

  LinearLayout startLocLayout;

  LinearLayout locLayout;
  public ImageView locImage;
  public TextView locText;
  public TextView locLabel;
  public TextView startLocLabel;
  public TextView startLocText;
  public Spinner levelSpinner;
  public EditText numberInput;
  TextView numberText;
  public EditText startRemarkInput;
  public EditText specialRemarkInput;
  public Button locTextButton;
  public ImageView startLocImage;

  TextView numberView;
  TextView creatorView;
  TextView createTimeView;
  TextView nodeView;
  TextView durationView;
  TextView remarkView;
  TextView promptView;
  public ImageView deleteLocImage;
  TextView specialRemarkView;

  TextView memo1View;
  TextView memo2View;
  TextView memo1LabelView;
  TextView memo2LabelView;

  public EditText commentInput;
  public EditText commentInput2;

  EditText subscriptionInput;
  EditText refuseInput;
  EditText rollbackInput;

  Button agreeButton;
  Button rollbackButton;
  Button refuseButton;
  Button countersignButton;
  Button dealButton;
  Button notAgreeButton;
  Button diffAgreeButton;
  Button submitButton;
  Button cancelButton;
  Button backButton;
  Button refuseBackButton;
  Button rollbackBackButton;
  Button confirmRefuseButton;
  Button confirmRollbackButton;
  ScrollView scrollView;
  LayoutInflater inflater;
  public ActionBarMenuItem expandView;

  Context context;
  Spinner stepsSpinner;
  public String currentFieldName = "";
  View uploadAttachView;
  View uploadAttachNewView;

  /**
   * These LayoutParams instances are shared by every child this class adds through addView.
   * FILL_PARENT is the older platform name for MATCH_PARENT.
   */
  static final LinearLayout.LayoutParams matchWrapParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  static final LinearLayout.LayoutParams matchParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
  static final LinearLayout.LayoutParams wrapMatchParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
  static final LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  /**
   * Static list of rollback targets that showRollbackForm fills from affair.steps. Its order
   * matches the stepsSpinner entries.
   */
  static ArrayList selectableNodes = new ArrayList();

  public AffairInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(LinearLayout.VERTICAL);
    // initViews ends with resetViews, which reads viewMode while it still holds its default 0, so
    // showLocLayout starts visible.
    initViews(context);
  }

  /**
   * Builds a read-only "name : value unit" row from only the first value, with every CRLF and LF
   * removed. For example, values ["12\r\n3"] with unit "kg" display as "123 kg". The values list
   * must hold at least one entry.
   */
  private View createDisabledFieldView(String fieldName, ArrayList values, String unit, String type) {
    View fieldItem = inflater.inflate(R.layout.field_item_disabled, null, false);
    TextView nameView = (TextView) fieldItem.findViewById(R.id.field_name);
    TextView valueView = (TextView) fieldItem.findViewById(R.id.field_value);
    nameView.setText(fieldName + " : ");
    
    // Only addFieldView's text-formalmoney branch passes its real type here; every other caller
    // passes "". So only that branch tries the money conversion.
    if (type.equals("text-formalmoney")) {
     try{
    	valueView.setText(ChineseMoneyFormatter.toChineseAmount(((String)values.get(0)).replaceAll("\r\n","").replaceAll("\n","")));  
     }catch(Exception e){
    	// If ChineseMoneyFormatter throws, the row falls back to the plain value and unit, as the
    	// non-money branch shows them.
    	valueView.setText(((String)values.get(0)).replaceAll("\r\n","").replaceAll("\n","") + " " + unit);
    	e.printStackTrace();
     }
    } else {
      valueView.setText(((String)values.get(0)).replaceAll("\r\n","").replaceAll("\n","") + " " + unit);
    }
    return fieldItem;
  }

  /**
   * Returns a field's stored value as text without reading any view. Text-like types give their
   * first value. The radio/select-single and checkbox/select-multiple types join all values with
   * commas. Any other type, such as embeddedtable or hidden, gives "", as does an empty values
   * list.
   */
  public static String getFieldValueText(FormItem field) {
    String result = "";
    String type = field.type;
    if ("text-character".equalsIgnoreCase(type) || "text-calculate".equalsIgnoreCase(type)
        || "text-number".equalsIgnoreCase(type) || "text-money".equalsIgnoreCase(type)
        || "text-formalmoney".equalsIgnoreCase(type) || "textarea".equalsIgnoreCase(type)
        || "text-date".equalsIgnoreCase(type) || "text-datetime".equalsIgnoreCase(type)
        || "text-finance_money".equalsIgnoreCase(type) || "text-bankcard".equalsIgnoreCase(type)) {
      if (!CommonUtils.isListEmpty(field.values)) {
        result = (String) field.values.get(0);
      }
    } else if ("radio".equalsIgnoreCase(type) || "select-single".equalsIgnoreCase(type)) {
      if (CommonUtils.isListEmpty(field.values)) {
        result = "";
      } else {
        for (int i = 0; i < field.values.size(); i++) {
          String value = (String) field.values.get(i);
          result += value + ",";
        }
        // Drops the comma appended after the last value. For example, values ["A","B"] build
        // "A,B," and become "A,B". The last comma is always the appended one, even when a value
        // itself contains commas.
        if (result.lastIndexOf(",") != -1) {
          result = result.substring(0, result.lastIndexOf(","));
        }
      }
    } else if ("checkbox".equalsIgnoreCase(type) || "select-multiple".equalsIgnoreCase(type)) {
      if (CommonUtils.isListEmpty(field.values)) {
        result = "";
      } else {
        for (int i = 0; i < field.values.size(); i++) {
          String value = (String) field.values.get(i);
          result += value + ",";
        }
        if (result.lastIndexOf(",") != -1) {
          result = result.substring(0, result.lastIndexOf(","));
        }
      }
    }
    return result;
  }

  public static Map getFieldViews() {
	    return fieldViews;
	  }
  
  /**
   * Inflates affair_info_view into this view and caches every widget into fields. Each other
   * method dereferences these fields, so this must run first, and it does, from the constructor.
   */
  private void initViews(Context context) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is true, so the inflated children become children of this LinearLayout. That is
    // why later lookups can call this.findViewById directly rather than view.findViewById.
    View view = inflater.inflate(R.layout.affair_info_view, this, true);
    numberView = (TextView) view.findViewById(R.id.affair_info_number);
    scrollView = (ScrollView) findViewById(R.id.affair_info_mScrollView);
    promptView = (TextView) view.findViewById(R.id.transact_dyname_prompt);

    stepsSpinner = (Spinner) findViewById(R.id.steps);
    numberView.setOnClickListener(new ScrollToFocusClickListener(this));

    creatorView = (TextView) view.findViewById(R.id.affair_info_creator_name);
    createTimeView = (TextView) view.findViewById(R.id.affair_info_create_time);
    nodeView = (TextView) view.findViewById(R.id.affair_info_node);
    durationView = (TextView) view.findViewById(R.id.affair_info_duration);
    remarkView = (TextView) view.findViewById(R.id.affair_info_remark);
    memo1View = (TextView) view.findViewById(R.id.keyFieldMemo1);
    memo1LabelView = (TextView) view.findViewById(R.id.keyFieldMemoLabel1);
    memo2View = (TextView) view.findViewById(R.id.keyFieldMemo2);
    memo2LabelView = (TextView) view.findViewById(R.id.keyFieldMemoLabel2);

    // expandView is created in code rather than found in the layout. It is public, and its icon is
    // driven by refreshExpandIcon and resetViews.
    expandView = new ActionBarMenuItem(context);

    attachmentHeaderLayout = (LinearLayout) view.findViewById(R.id.attachment_list_logo);
    subscriptionHeaderLayout = (LinearLayout) view.findViewById(R.id.affair_info_subscription_logo);
    progressHeaderLayout = (LinearLayout) view.findViewById(R.id.affair_progress);
    showLocLayout = (FrameLayout) view.findViewById(R.id.show_loc_lin);
    affairLookHeaderLayout = (LinearLayout) view.findViewById(R.id.affair_look);
    fillLogHeaderLayout = (LinearLayout) view.findViewById(R.id.affair_fillLog);
    uploadAttachView = (View) view.findViewById(R.id.affair_info_attachment_uploadImageView);
    uploadAttachNewView = (View) view.findViewById(R.id.affair_info_attachment_uploadImageView_new);

    // Every listener class receives this view as its first argument. The click behaviour lives in
    // those classes, not here.
    uploadAttachView.setOnClickListener(new AttachmentClickListener(this));
    uploadAttachNewView.setOnClickListener(new ClickDelegateListener(this));

    baseInfoLayout = (LinearLayout) view.findViewById(R.id.affairBaseInfo);
    newInfoLayout = (LinearLayout) view.findViewById(R.id.newAffairInfo);

    specialRemarkLayout = (LinearLayout) view.findViewById(R.id.special_remark);
    specialRemarkView = (TextView) view.findViewById(R.id.affair_info_specialremark);

    attachmentListLayout = (LinearLayout) view.findViewById(R.id.affair_info_attatchment_list_layout);
    subscriptionListLayout = (LinearLayout) view.findViewById(R.id.affair_info_subscription_list_layout);
    fieldListLayout = (LinearLayout) view.findViewById(R.id.affair_info_field_list_layout);
    fieldViewListLayout = (LinearLayout) view.findViewById(R.id.affair_info_field_view_list_layout);
    progressListLayout = (LinearLayout) view.findViewById(R.id.affair_info_progress_list_layout);
    agreeButton = (Button) view.findViewById(R.id.affair_info_agree);
    rollbackButton = (Button) view.findViewById(R.id.affair_info_rollback);
    refuseButton = (Button) view.findViewById(R.id.affair_info_refuse);
    countersignButton = (Button) view.findViewById(R.id.affair_info_countersign);
    notAgreeButton = (Button) view.findViewById(R.id.affair_info_notAgree);
    diffAgreeButton = (Button) view.findViewById(R.id.affair_info_diffAgree);
    submitButton = (Button) view.findViewById(R.id.affair_info_submit);
    cancelButton = (Button) view.findViewById(R.id.affair_info_cancle);
    backButton = (Button) view.findViewById(R.id.affair_info_back);
    refuseBackButton = (Button) view.findViewById(R.id.mRefuseBackButton);
    rollbackBackButton = (Button) view.findViewById(R.id.mRollbackBackButton);

    attachmentTitle = (TextView) findViewById(R.id.text_attachment_list);
    subscriptionTitle = (TextView) findViewById(R.id.text_subscription_list);
    affairLookTitle = (TextView) findViewById(R.id.text_affairlook_list);
    fillLogTitle = (TextView) findViewById(R.id.text_fillaffair);
    progressTitle = (TextView) findViewById(R.id.text_progress);

    bottomLayout = (LinearLayout) findViewById(R.id.affairinfobuttom);
    dealLayout = (LinearLayout) findViewById(R.id.affair_info_deal_layout);
    dealAgreeLayout = (LinearLayout) findViewById(R.id.affair_info_dealagree_layout);
    refuseLayout = (LinearLayout) findViewById(R.id.affair_info_refuse_layout);
    rollbackLayout = (LinearLayout) findViewById(R.id.affair_info_rollback_layout);
    newLayout = (LinearLayout) findViewById(R.id.affair_info_new_layout);
    confirmRefuseButton = (Button) view.findViewById(R.id.confirm_refuse);
    confirmRollbackButton = (Button) view.findViewById(R.id.confirm_rollback);
    dealButton = (Button) view.findViewById(R.id.affair_info_deal);
    dealButton.setOnClickListener(new OpenDetailClickListener(this));

    backButton.setOnClickListener(new AffairPanelShowListener(this));

    expandView.setOnClickListener(new AffairExpandToggleListener(this));

    subscriptionInput = (EditText) view.findViewById(R.id.affair_info_subscription);
    refuseInput = (EditText) view.findViewById(R.id.mRefuse_subscription);
    rollbackInput = (EditText) view.findViewById(R.id.mRollback_subscription);

    specialRemarkContainer = (LinearLayout) view.findViewById(R.id.layout_special_remark);
    numberText = (TextView) view.findViewById(R.id.affair_info_number_new1);
    numberInput = (EditText) view.findViewById(R.id.affair_info_number_new2);
    levelSpinner = (Spinner) view.findViewById(R.id.affair_info_level_new);
    startRemarkInput = (EditText) view.findViewById(R.id.affair_info_startremark_new);
    specialRemarkInput = (EditText) view.findViewById(R.id.affair_info_specialremark_new);

    // The level spinner is filled from R.array.affair_level in array order. setAffair later
    // selects position level - 1, so array entry 0 stands for level 1.
    ArrayAdapter adapter = new ArrayAdapter(context, R.layout.affairinfo_simple_spinner_item);
    String[] data = getResources().getStringArray(R.array.affair_level);
    for (int i = 0; i < data.length; i++) {
      adapter.add(data[i]);
    }
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    levelSpinner.setAdapter(adapter);
    levelSpinner.setOnItemSelectedListener(new AffairDetailSelectListener(this));

    numberText.setOnClickListener(new AffairScrollFocusListener(this));
    attachmentHeaderLayout.setOnClickListener(new AffairInfoRefreshClickListener(this));
    subscriptionHeaderLayout.setOnClickListener(new AffairInfoReloadClickListener(this));
    affairLookHeaderLayout.setOnClickListener(new AffairInfoSaveClickListener(this));
    fillLogHeaderLayout.setOnClickListener(new AffairInfoCancelClickListener(this));
    progressHeaderLayout.setOnClickListener(new AffairInfoSubmitClickListener(this));

    submitButton.setOnClickListener(new AffairInfoPreviewClickListener(this));
    cancelButton.setOnClickListener(new AffairDialogClickListener(this));
    agreeButton.setOnClickListener(new AffairInfoPrintClickListener(this));
    notAgreeButton.setOnClickListener(new AffairInfoOpenClickListener(this));
    diffAgreeButton.setOnClickListener(new AffairInfoCloseClickListener(this));
    rollbackButton.setOnClickListener(new AffairInfoTurnClickListener(this));
    confirmRollbackButton.setOnClickListener(new AffairInfoShareClickListener(this));
    confirmRefuseButton.setOnClickListener(new AffairInfoHandleClickListener(this));
    countersignButton.setOnClickListener(new ReloadClickListener(this));
    refuseButton.setOnClickListener(new CollapseClickListener(this));
    refuseBackButton.setOnClickListener(new ShowPanelLClickListener(this));
    rollbackBackButton.setOnClickListener(new ShowPanelLOnlyClickListener(this));

    startLocLayout = (LinearLayout) view.findViewById(R.id.layout_loc_start);
    startLocLayout.setOnClickListener(new LocationRequestClickListener(this));
    startLocText = (TextView) view.findViewById(R.id.show_loc_start);
    locLayout = (LinearLayout) view.findViewById(R.id.layout_loc);
    locLayout.setOnClickListener(new LocationRetryClickListener(this));
    locText = (TextView) view.findViewById(R.id.show_loc);
    locLabel = (TextView) view.findViewById(R.id.loc_lable);
    locImage = (ImageView) view.findViewById(R.id.loc_image);
    startLocLabel = (TextView) view.findViewById(R.id.loc_lable_start);
    startLocImage = (ImageView) view.findViewById(R.id.loc_image_start);
    locText.setOnClickListener(new LocationFetchClickListener(this));
    showLocLayout.setOnClickListener(new CacheClearClickListener(this));
    locTextButton = (Button) view.findViewById(R.id.show_loc_text);
    locTextButton.setOnClickListener(new CacheResetClickListener(this));

    // deleteLocImage is looked up from this view, like several other widgets. This works because
    // inflate attached the layout to this view.
    deleteLocImage = (ImageView) findViewById(R.id.del_loc_image);
    deleteLocImage.setOnClickListener(new ClearLocationClickListener(this));
    resetViews();
  }

  /**
   * Builds one attachment row and appends it to attachmentListLayout. Each button is tagged with
   * the Attachment. atthashMap bundles the row's widgets under string keys so the listeners and
   * the download task can update progress and toggle buttons for this row only.
   */
  private void addAttachmentItem(final Attachment attachment) {
    // The local folder is DateUtil.rootPath + user name + "/affairAttach/". It is recomputed for
    // each row, and addAttachmentItem both lists it and checks files in it.
    attachDirPath = DateUtil.rootPath + OAApp.getUserName(context) + "/affairAttach/";
    View attachItemRootView = inflater.inflate(R.layout.attachment_item, null, false);
    LinearLayout downAttachLayout = (LinearLayout) attachItemRootView.findViewById(R.id.layout_downattach);
    downAttachLayout.setTag(attachment);
    LinearLayout linearLayoutattach = (LinearLayout) attachItemRootView.findViewById(R.id.LinearLayoutattach);
    LinearLayout attachment_uploader = (LinearLayout) attachItemRootView.findViewById(R.id.attachment_uploader);
    final TextView attachment_item_name = (TextView) attachItemRootView.findViewById(R.id.attachment_item_name);
    attachment_item_name.setTag(attachment);
    final TextView attachment_item_size = (TextView) attachItemRootView.findViewById(R.id.attachment_item_size);
    String formatedFileSize = CommonUtils.formatFileSize(attachment.size);
    attachment_item_name.setText(attachment.fileName);
    attachment_item_size.setText(formatedFileSize);
    TextView attachment_item_info_name_value = (TextView) attachItemRootView
        .findViewById(R.id.attachment_item_info_name_value);
    TextView attachment_item_info_date_value = (TextView) attachItemRootView
        .findViewById(R.id.attachment_item_info_date_value);

    final Button file_type = (Button) attachItemRootView.findViewById(R.id.file_type);
    file_type.setTag(attachment);
    final Button file_down = (Button) attachItemRootView.findViewById(R.id.file_down);
    file_down.setTag(attachment);
    final Button file_cancel = (Button) attachItemRootView.findViewById(R.id.file_cancel);
    file_cancel.setTag(attachment);
    final Button file_open = (Button) attachItemRootView.findViewById(R.id.file_open);
    file_open.setTag(attachment);
    final Button file_save = (Button) attachItemRootView.findViewById(R.id.file_save);
    file_save.setTag(attachment);

    HashMap atthashMap = new HashMap();
    final ProgressBar attPro = (ProgressBar) attachItemRootView.findViewById(R.id.att_ProgressBar);
    final TextView attaLoading_size = (TextView) attachItemRootView.findViewById(R.id.attachment_loading_size);
    atthashMap.put("attPro", attPro);
    atthashMap.put("loading_size", attaLoading_size);
    atthashMap.put("file_type", file_type);
    atthashMap.put("file_down", file_down);
    atthashMap.put("file_open", file_open);
    atthashMap.put("file_save", file_save);
    atthashMap.put("file_cancel", file_cancel);
    // The size is stored as an int through Long.intValue, which keeps only the low 32 bits of the
    // long.
    atthashMap.put("size", Long.valueOf(attachment.size).intValue());
    atthashMap.put("fileName", attachment_item_name);
    atthashMap.put("fileSize", attachment_item_size);
    atthashMap.put("LinearLayoutattach", linearLayoutattach);
    atthashMap.put("attachment_uploader", attachment_uploader);
    atthashMap.put("layout_downattach", downAttachLayout);

    attachment_item_info_name_value.setText(attachment.uploaderName + "  ");
    attachment_item_info_date_value.setText(DateUtil.formatDate(attachment.uploadTime, "MM-dd") + "  "
        + getResources().getString(R.string.affair_info_item_upload_label));

    // 已下载到本地且大小一致时显示打开和保存
    boolean isDownlod = true;
    // A file counts as downloaded only when its name is in the folder listing and its local length
    // equals attachment.size. For example, a 2048-byte attachment with a 1024-byte local file
    // still shows the download button.
    if (StorageUtil.isSdCardMounted()) {
      List fileNames = listFileNames(attachDirPath);
      File file = new File(attachDirPath + attachment.fileName);
      DateUtil.setFileTypeIcon(file_type, attachment.fileName);
      boolean downloaded = AffairInfoView.containsString(fileNames, attachment.fileName);
      if (downloaded && file.length() == attachment.size) {
        file_open.setVisibility(View.VISIBLE);
        file_save.setVisibility(View.VISIBLE);
        file_down.setVisibility(View.GONE);
        isDownlod = false;
      } else {
        file_open.setVisibility(View.GONE);
        file_save.setVisibility(View.GONE);
        file_cancel.setVisibility(View.GONE);
        file_down.setVisibility(View.VISIBLE);
        isDownlod = true;
      }
    } else {
      DateUtil.setFileTypeIcon(file_type, attachment.fileName);
      file_down.setVisibility(View.VISIBLE);
      isDownlod = false;
    }
    downAttachLayout.setOnClickListener(new AttachmentOpenClickListener(this, atthashMap));
    file_type.setOnClickListener(new AttachmentViewClickListener(this, atthashMap));
    attachment_item_name.setOnClickListener(new AttachmentSaveClickListener(this, atthashMap));
    file_down.setOnClickListener(new AttachmentPreviewClickListener(this, atthashMap));
    file_cancel.setOnClickListener(new CancelDownloadClickListener(this, attPro, attaLoading_size, file_type, file_down,
        attachment_item_name, downAttachLayout, linearLayoutattach, attachment_item_size, attachment,
        formatedFileSize, attachment_uploader, file_cancel));
    file_open.setOnClickListener(new AttachmentOpenListener(this, atthashMap));
    file_save.setOnClickListener(new AttachmentSaveListener(this));
    // refreshAttachments clears this flag first and then adds rows in list order. So once one
    // uploaded attachment is seen, every later row takes the isDownlod branch below.
    if (attachment.uploaded) {
      hasUploadedAttach = true;
    }

    if (attachment.downloadable) {
      file_type.setVisibility(View.VISIBLE);
      // Once an uploaded attachment has been seen, download visibility follows isDownlod.
      // Otherwise the folder listing and length check are repeated to decide it.
      if (hasUploadedAttach) {
        if (isDownlod) {
          file_down.setVisibility(View.VISIBLE);
        } else {
          file_down.setVisibility(View.GONE);
        }
      } else {
        if (StorageUtil.isSdCardMounted()) {
          List fileNames = listFileNames(attachDirPath);
          File file = new File(attachDirPath + attachment.fileName);
          boolean downloaded = AffairInfoView.containsString(fileNames, attachment.fileName);
          if (downloaded && file.length() == attachment.size) {
            file_down.setVisibility(View.GONE);
          } else {
            file_down.setVisibility(View.VISIBLE);
          }
        } else
          file_down.setVisibility(View.VISIBLE);
      }

      downAttachLayout.setClickable(true);
      attachment_item_name.setClickable(true);
    } else {
      file_down.setVisibility(View.GONE);
      if (!"我".equals(attachment.uploaderName)) {
        file_type.setVisibility(View.VISIBLE);
        file_type.setClickable(false);
        attachment_item_name.setClickable(false);
        downAttachLayout.setClickable(false);
      } else {
        file_type.setVisibility(View.VISIBLE);
        attachment_item_name.setClickable(true);
      }
    }
    Button file_delete = (Button) attachItemRootView.findViewById(R.id.file_delete);
    file_delete.setTag(attachment);
    // Deletion is offered in viewMode 3. In other modes it needs four things: the current user
    // uploaded the file, the affair has a nonzero taskId, status is 1 or 3, and viewMode is not 1.
    if (viewMode == 3
        || ((attachment.uploaderId.equalsIgnoreCase(currentUser) && affair.taskId != 0 && (affair.status == 1 || affair.status == 3)) && viewMode != 1)) {
      if (affair.number.startsWith("发布公告")) {
        file_delete.setVisibility(View.GONE);
      } else {
    	  file_delete.setVisibility(View.VISIBLE);
      }

      // attachment.deletable is applied after the number-prefix check above, so it decides the
      // final visibility of the delete button.
      file_delete.setOnClickListener(new DeleteFileClickListener(this, attachment));
      if (attachment.deletable) {
        file_delete.setVisibility(View.VISIBLE);
      } else {
        file_delete.setVisibility(View.GONE);
      }
    } else {
      file_delete.setVisibility(View.GONE);
    }
    attachmentListLayout.addView(attachItemRootView, matchWrapParams);
  }

  /**
   * Only refreshable fields get this. It shows the row's refreshLayout and wires refreshImage to
   * LoadImageClickListener with the progress bar and the input view, so the listener can show
   * progress and write the refreshed value.
   */
  private void bindRefreshButton(FormItem field, View fieldView, View inputView) {
    if (field.refreshable) {
      LinearLayout refreshLayout = (LinearLayout) fieldView.findViewById(R.id.refreshLayout);
      if (refreshLayout != null) {
        refreshLayout.setVisibility(View.VISIBLE);
      }

      final ProgressBar progressBar = (ProgressBar) fieldView.findViewById(R.id.refreshProgressBar);
      final ImageView refreshImage = (ImageView) fieldView.findViewById(R.id.refreshImage);
      refreshImage.setOnClickListener(new LoadImageClickListener(this, progressBar, refreshImage, inputView, field));
    }
  }

  /**
   * Starts DirectoryPicker for a result with request code 10, passing the file name under three
   * extra keys plus the start path. view.context must be an Activity; the cast failure or any
   * other exception is caught and printed, and nothing opens.
   */
  static void pickSaveDirectory(AffairInfoView view, Attachment attachment, String path) {
    try {
      Intent intent = new Intent(view.context, DirectoryPicker.class);
      intent.putExtra("com.c35.mtd.oa.activity.DirectoryPicker.filename", attachment.fileName);
      intent.putExtra("filename", attachment.fileName);
      intent.putExtra("attachment", attachment.fileName);
      intent.putExtra("path", path);
      ((Activity) view.context).startActivityForResult(intent, 10);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes the MIME type from DateUtil.getMimeType to FileOpenActivity.openFile, which does the
   * actual opening.
   */
  static void openFile(AffairInfoView view, File file) {
    String mimeType = DateUtil.getMimeType(file);
    FileOpenActivity.openFile(view.context, file, mimeType);
  }

  /**
   * Trims before testing, so input made only of spaces counts as empty for the refuse and rollback
   * checks.
   */
  private static boolean isNotEmpty(EditText editText) {
    String text = editText.getText().toString().trim();
    return !"".equals(text);
  }

  /**
   * Adds one row for a field and returns whether a row was added. A writable field gets an input
   * row filled from its first value and registered in fieldViews by id. A read-only field gets a
   * disabled row only when a value exists. Types not handled here, such as hidden, add nothing and
   * return false.
   */
  private boolean addFieldView(LinearLayout fieldListLayout, FormItem field) {
    boolean flag = false;
    View fieldView = null;
    String type = field.type;
    if ("text-character".equalsIgnoreCase(type) || "text-calculate".equalsIgnoreCase(type)) {
      if (field.writable) {
        fieldView = inflater.inflate(R.layout.field_item_charactor, null, false);
        TextView name = (TextView) fieldView.findViewById(R.id.field_item_charactor_name);
        // A unit is shown in parentheses after the name. For example, name "Price" with unit "kg"
        // gives "Price(kg)"; a null or empty unit shows just the name.
        if (field.unit != null && !"".equals(field.unit)) {
          name.setText(field.name + "(" + field.unit + ")");
        } else {
          name.setText(field.name);
        }
        fieldView.findViewById(R.id.field_item_charactor_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
        EditText content = (EditText) fieldView.findViewById(R.id.field_item_charactor_content);
        if (!CommonUtils.isListEmpty(field.values)) {
          content.setText((String) field.values.get(0));
        }

        // writable picks the editable layout, while editable decides whether the input can
        // actually be changed. A writable field with editable false shows an input that is greyed
        // out.
        content.setEnabled(field.editable);
        content.setFocusable(field.editable);
        // The password variation replaces the layout's input type, so the stored value is masked
        // on screen.
        if (field.password) {
          content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        bindRefreshButton(field, fieldView, content);
        // A text-calculate field with a non-blank formula gets the compute icon and
        // ReloadClickListener2. This runs after bindRefreshButton, so it replaces that listener
        // when the field is also refreshable.
        if ("text-calculate".equalsIgnoreCase(type) && !CommonUtils.isBlank(field.formula)) {
          LinearLayout refreshLayout = (LinearLayout) fieldView.findViewById(R.id.refreshLayout);
          if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
          }

          final ProgressBar progressBar = (ProgressBar) fieldView.findViewById(R.id.refreshProgressBar);
          final ImageView refreshImage = (ImageView) fieldView.findViewById(R.id.refreshImage);
          refreshImage.setImageResource(R.drawable.compute_field);
          refreshImage.setOnClickListener(new ReloadClickListener2(this, progressBar, refreshImage, content, field));
        }
        // The key is field.id. collectFieldValues later fetches the row by the same id to read the
        // typed value.
        fieldViews.put(field.id, fieldView);
      } else if (!CommonUtils.isListEmpty(field.values) && !"".equals(field.values.get(0))) {
        fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, "");
      }
    } else if ("text-number".equalsIgnoreCase(type)) {
      if (field.writable) {
        fieldView = inflater.inflate(R.layout.field_item_number, null, false);
        TextView name = (TextView) fieldView.findViewById(R.id.field_item_number_name);
        if (field.unit != null && !"".equals(field.unit)) {
          name.setText(field.name + "(" + field.unit + ")");
        } else {
          name.setText(field.name);
        }
        fieldView.findViewById(R.id.field_item_number_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
        EditText content = (EditText) fieldView.findViewById(R.id.field_item_number_content);
        if (!CommonUtils.isListEmpty(field.values)) {
          content.setText((String) field.values.get(0));
        }
        content.setEnabled(field.editable);
        content.setFocusable(field.editable);
        if (field.password) {
          content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        fieldViews.put(field.id, fieldView);
      } else if (!CommonUtils.isListEmpty(field.values) && !"".equals(field.values.get(0))) {
        fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, "");
      }
    } else if ("text-finance_money".equalsIgnoreCase(type)) {
    	if (field.writable) {
            fieldView = inflater.inflate(R.layout.field_item_finance_money, null, false);
            TextView name = (TextView) fieldView.findViewById(R.id.field_item_finance_money_name);
            if (field.unit != null && !"".equals(field.unit)) {
              name.setText(field.name + "(" + field.unit + ")");
            } else {
              name.setText(field.name);
            }
            fieldView.findViewById(R.id.field_item_finance_money_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
            EditText content = (EditText) fieldView.findViewById(R.id.field_item_finance_money_content);
            // The focus listener and text watcher are attached before setText, so filling the
            // initial value already passes through the watcher.
            content.setOnFocusChangeListener(new AmountFocusListener(this, content));
            content.addTextChangedListener(new EmptyTextWatcher(this));
            if (!CommonUtils.isListEmpty(field.values)) {
              content.setText((String) field.values.get(0) + "");
            }

            content.setEnabled(field.editable);
            content.setFocusable(field.editable);
            if (field.password) {
              content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            fieldViews.put(field.id, fieldView);
          } else if (!CommonUtils.isListEmpty(field.values) && !"".equals(field.values.get(0))) {
            fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, "");
          }
    	} else if ("text-bankcard".equalsIgnoreCase(type)) {
        if (field.writable) {
            fieldView = inflater.inflate(R.layout.field_item_bankcard, null, false);
            TextView name = (TextView) fieldView.findViewById(R.id.field_item_bankcard_name);
            if (field.unit != null && !"".equals(field.unit)) {
              name.setText(field.name + "(" + field.unit + ")");
            } else {
              name.setText(field.name);
            }
            fieldView.findViewById(R.id.field_item_bankcard_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
            EditText content = (EditText) fieldView.findViewById(R.id.field_item_bankcard_content);
            // The grouping watcher is attached before setText, so the stored card number is
            // reformatted by it as soon as it is loaded.
            content.addTextChangedListener(new GroupingTextWatcher(this, content));
            if (!CommonUtils.isListEmpty(field.values)) {
              content.setText((String)field.values.get(0));
            }

            content.setEnabled(field.editable);
            content.setFocusable(field.editable);
            if (field.password) {
              content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            fieldViews.put(field.id, fieldView);
          } else if (!CommonUtils.isListEmpty(field.values) && !"".equals(field.values.get(0))) {
            fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, "");
          }
    	}else if ("text-money".equalsIgnoreCase(type)) {
      if (field.writable) {
        fieldView = inflater.inflate(R.layout.field_item_money, null, false);
        TextView name = (TextView) fieldView.findViewById(R.id.field_item_money_name);
        if (field.unit != null && !"".equals(field.unit)) {
          name.setText(field.name + "(" + field.unit + ")");
        } else {
          name.setText(field.name);
        }
        fieldView.findViewById(R.id.field_item_money_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
        EditText content = (EditText) fieldView.findViewById(R.id.field_item_money_content);
        if (!CommonUtils.isListEmpty(field.values)) {
          content.setText((String) field.values.get(0));
        }

        content.setEnabled(field.editable);
        content.setFocusable(field.editable);
        if (field.password) {
          content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        fieldViews.put(field.id, fieldView);
      } else if (!CommonUtils.isListEmpty(field.values) && !"".equals(field.values.get(0))) {
        fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, "");
      }
    } else if ("text-formalmoney".equalsIgnoreCase(type)) {
    	
      if (field.writable) {
        fieldView = inflater.inflate(R.layout.field_item_formalmoney, null, false);
        // The formal-money layout reuses the field_item_money ids, so validateField's
        // text-formalmoney branch looks up field_item_money_content.
        TextView name = (TextView) fieldView.findViewById(R.id.field_item_money_name);
        if (field.unit != null && !"".equals(field.unit)) {
          name.setText(field.name + "(" + field.unit + ")");
        } else {
          name.setText(field.name);
        }
        fieldView.findViewById(R.id.field_item_money_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
        EditText content = (EditText) fieldView.findViewById(R.id.field_item_money_content);
        if (!CommonUtils.isListEmpty(field.values)) {
          
         	// The first value is shown as is when it already holds one of these unit strings.
         	// Otherwise it is converted to the Chinese amount form. The input stays empty if that
         	// conversion throws.
         	if (((String) field.values.get(0)).contains("元整") || ((String) field.values.get(0)).contains("角") || ((String) field.values.get(0)).contains("分") || ((String) field.values.get(0)).contains("厘")) {
        		 content.setText((String)field.values.get(0));
        	 } else {   

        	 try{
        	 content.setText(ChineseMoneyFormatter.toChineseAmount((String) field.values.get(0)));
        	 }catch (Exception e) {
        		 e.printStackTrace();
			}
        	 }
        }

        content.setEnabled(field.editable);
        content.setFocusable(field.editable);
        
        if (field.writable) {
            // The watcher and focus listener are added after the initial setText, so the converted
            // amount shown on load does not trigger them.
            content.addTextChangedListener(new DecimalInputWatcher(this));
            content.setOnFocusChangeListener(new FormatFocusListener(this, content));
          }else{
        	  content.setEnabled(false); 
          }
        
        if (field.password) {
          content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        
        fieldViews.put(field.id, fieldView);
      } else if (!CommonUtils.isListEmpty(field.values) && !"".equals(field.values.get(0))) {
        // Passing the real type here makes the read-only row try the ChineseMoneyFormatter
        // conversion that createDisabledFieldView applies only to text-formalmoney.
        fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, type);
      }
    } else if ("textarea".equalsIgnoreCase(type)) {
      if (field.writable) {
        fieldView = inflater.inflate(R.layout.field_item_text, null, false);
        TextView name = (TextView) fieldView.findViewById(R.id.field_item_text_name);
        if (field.unit != null && !"".equals(field.unit)) {
          name.setText(field.name + "(" + field.unit + ")");
        } else {
          name.setText(field.name);
        }
        fieldView.findViewById(R.id.field_item_text_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
        EditText content = (EditText) fieldView.findViewById(R.id.field_item_text_content);
        if (!CommonUtils.isListEmpty(field.values)) {
          content.setText((String) field.values.get(0));
        }

        content.setEnabled(field.editable);
        content.setFocusable(field.editable);
        if (field.password) {
          content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        fieldViews.put(field.id, fieldView);
      } else if (!CommonUtils.isListEmpty(field.values) && !"".equals(field.values.get(0))) {
        fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, "");
      }
    } else if ("radio".equalsIgnoreCase(type) || "select-single".equalsIgnoreCase(type)) {
      if (field.writable) {
        fieldView = inflater.inflate(R.layout.field_item_spinner, null, false);
        TextView name = (TextView) fieldView.findViewById(R.id.field_item_spinner_name);
        if (field.unit != null && !"".equals(field.unit)) {
          name.setText(field.name + "(" + field.unit + ")");
        } else {
          name.setText(field.name);
        }

        fieldView.findViewById(R.id.field_item_spinner_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
        Spinner content = (Spinner) fieldView.findViewById(R.id.field_item_spinner_content);
        // index ends at the position of the option equal to the first value. If options repeat,
        // the last match wins, and with no match it stays 0. For example, options [A,B,C] with
        // value "B" select position 1.
        int index = 0;
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.affairinfo_simple_spinner_item);
        String oldValue = null;
        if (!CommonUtils.isListEmpty(field.values)) {
          oldValue = (String) field.values.get(0);
        }
        boolean isBlankValue = CommonUtils.isBlank(oldValue);
        boolean emptyList = CommonUtils.isListEmpty(field.options);
        if (!emptyList) {
          int i = 0;
          Iterator localIterator = field.options.iterator();
          while (localIterator.hasNext()) {
            String value = (String) localIterator.next();
            if ((!isBlankValue) && (oldValue.equals(value))) {
              index = i;
            }
            adapter.add(value);
            i++;
          }
        }

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        content.setAdapter(adapter);
        if (!emptyList) {
          content.setSelection(index);
        }
        // select-single is enabled by writable, which is always true inside this branch, while
        // radio is enabled by editable.
        if ("select-single".equalsIgnoreCase(type)) {
          content.setEnabled(field.writable);
          content.setFocusable(field.writable);
        } else {
          content.setEnabled(field.editable);
          content.setFocusable(field.editable);
        }
        bindRefreshButton(field, fieldView, content);
        fieldViews.put(field.id, fieldView);
      } else if (!CommonUtils.isListEmpty(field.values)) {
        fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, "");
      }
    } else if ("checkbox".equalsIgnoreCase(type) || "select-multiple".equalsIgnoreCase(type)) {
      if (field.writable) {
        fieldView = inflater.inflate(R.layout.field_item_checkbox, null, false);
        TextView name = (TextView) fieldView.findViewById(R.id.field_item_checkbox_name);
        if (field.unit != null && !"".equals(field.unit)) {
          name.setText(field.name + "(" + field.unit + ")");
        } else {
          name.setText(field.name);
        }
        fieldView.findViewById(R.id.field_item_checkbox_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
        LinearLayout content = (LinearLayout) fieldView.findViewById(R.id.field_item_checkbox_layout);
        // Each option becomes one checkbox row, checked through field.isChecked. A divider shows
        // under every row except the last, so three options give dividers after rows 1 and 2.
        if (!CommonUtils.isListEmpty(field.options)) {
          int i = 1;
          for (String value : (ArrayList<String>) field.options) {
            View checkboxItem = inflater.inflate(R.layout.field_item_checkbox_item, null, false);
            View line = checkboxItem.findViewById(R.id.checkbox_line);
            ((TextView) checkboxItem.findViewById(R.id.field_item_checkbox_item_name)).setText(value);
            CheckBox box = (CheckBox) checkboxItem.findViewById(R.id.field_item_checkbox_item_content);
            box.setChecked(field.isChecked(value));
            box.setEnabled(field.editable);
            box.setFocusable(field.editable);
            content.addView(checkboxItem, matchWrapParams);
            if (i != field.options.size())
              line.setVisibility(View.VISIBLE);
            else {
              line.setVisibility(View.GONE);
            }
            i++;
          }
        }
        fieldViews.put(field.id, fieldView);
      } else if (!CommonUtils.isListEmpty(field.values)) {
        fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, "");
      }
    } else if ("text-date".equalsIgnoreCase(type)) {
      if (field.writable) {
        fieldView = inflater.inflate(R.layout.field_item_date, null, false);
        TextView name = (TextView) fieldView.findViewById(R.id.field_item_date_name);
        name.setText(field.name);
        // The name label is made focusable so requestFocus on this row has a target; the date
        // input itself is made unfocusable.
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        fieldView.findViewById(R.id.field_item_date_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
        EditText content = (EditText) fieldView.findViewById(R.id.field_item_date_content);
        if (!CommonUtils.isListEmpty(field.values)) {
          content.setText((String) field.values.get(0));
        }

        content.setEnabled(field.writable);
        // The input cannot take focus, so no keyboard opens. A tap goes to
        // DatePickerClickListener, which receives the name label and the field.
        content.setFocusable(false);
        if (field.writable) {
          content.setOnClickListener(new DatePickerClickListener(this, name, field));
        }else{
        	content.setEnabled(false); 
        }  
        
        if (field.password) {
          content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        bindRefreshButton(field, fieldView, content);
        fieldViews.put(field.id, fieldView);
      } else if (!CommonUtils.isListEmpty(field.values) && !"".equals(field.values.get(0))) {
        fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, "");
      }
    } else if ("text-datetime".equalsIgnoreCase(type)) {
      if (field.writable) {
        fieldView = inflater.inflate(R.layout.field_item_datetime, null, false);
        TextView name = (TextView) fieldView.findViewById(R.id.field_item_datetime_name);
        name.setText(field.name);
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        fieldView.findViewById(R.id.field_item_datetime_required).setVisibility(field.required ? View.VISIBLE : View.GONE);
        EditText content = (EditText) fieldView.findViewById(R.id.field_item_datetime_content);
        if (!CommonUtils.isListEmpty(field.values)) {
          content.setText((String) field.values.get(0));
        }
        content.setFocusable(false);
        // TYPE_NULL blocks typed input so the value comes only from the picker. A password field
        // later replaces this input type with the password variation.
        content.setInputType(InputType.TYPE_NULL);

        content.setFocusable(false);
        if (field.writable) {
          content.setClickable(true);
          content.setOnClickListener(new DatePickerOpenListener(this, name, field));
        }else{
        	content.setEnabled(false); 
        }  
        
        if (field.password) {
          content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        bindRefreshButton(field, fieldView, content);
        fieldViews.put(field.id, fieldView);
      } else if (!CommonUtils.isListEmpty(field.values) && !"".equals(field.values.get(0))) {
        fieldView = createDisabledFieldView(field.name, field.getDisplayValues(), field.unit, "");
      }
    } else if ("embeddedtable".equalsIgnoreCase(type)) {
      // Embedded tables always add a row, whatever their values, and are not registered in
      // fieldViews. The text says fill or view depending on writable, and a click on the whole row
      // goes to TableClickListener.
      fieldView = inflater.inflate(R.layout.field_item_embeddedtable, null, false);
      TextView tv = (TextView) fieldView.findViewById(R.id.affairinfo_table_textview);
      if (field.writable) {
        tv.setText(getResources().getString(R.string.fill_embeddedtable));
      } else {
        tv.setText(getResources().getString(R.string.view_embeddedtable));
      }
      TextView name = (TextView) fieldView.findViewById(R.id.field_item_table_name);
      name.setText(field.name);
      name.setFocusable(true);
      name.setFocusableInTouchMode(true);
      fieldView.setOnClickListener(new TableClickListener(this, field));
    }

    if (fieldView != null) {
      flag = true;
      fieldListLayout.addView(fieldView, matchWrapParams);
    }
    return flag;
  }

  /**
   * Reads the input from a row using the same ids addFieldView used for that type.
   * currentFieldName is set first so a caller can name the failing field. If the row has no such
   * input, as with a disabled read-only row, the field passes.
   */
  private boolean validateField(FormItem field, View fieldView) {

    boolean valid = true;
    String value = "";
    String type = field.type;
    currentFieldName = field.name;
    if ("text-character".equalsIgnoreCase(type) || "text-calculate".equalsIgnoreCase(type)) {
      EditText editText = (EditText) fieldView.findViewById(R.id.field_item_charactor_content);
      if (editText == null) {
        return true;
      }
      value = editText.getText().toString();
    } else if ("text-number".equalsIgnoreCase(type)) {
      EditText editText = (EditText) fieldView.findViewById(R.id.field_item_number_content);
      if (editText == null) {
        return true;
      }
      value = editText.getText().toString();
    } else if ("text-money".equalsIgnoreCase(type)) {
      EditText editText = (EditText) fieldView.findViewById(R.id.field_item_money_content);
      if (editText == null) {
        return true;
      }
      value = editText.getText().toString();
    } else if ("text-formalmoney".equalsIgnoreCase(type)) {
      EditText editText = (EditText) fieldView.findViewById(R.id.field_item_money_content);
      if (editText == null) {
        return true;
      }
      value = editText.getText().toString();
    } else if ("text-finance_money".equalsIgnoreCase(type)) {
      EditText editText = (EditText) fieldView.findViewById(R.id.field_item_finance_money_content);
      if (editText == null) {
        return true;
      }
      value = editText.getText().toString();
    } else if ("textarea".equalsIgnoreCase(type)) {
      EditText editText = (EditText) fieldView.findViewById(R.id.field_item_text_content);
      if (editText == null) {
        return true;
      }
      value = editText.getText().toString();
    } else if ("radio".equalsIgnoreCase(type) || "select-single".equalsIgnoreCase(type)) {
      Spinner spinner = (Spinner) fieldView.findViewById(R.id.field_item_spinner_content);
      if (spinner == null) {
        return true;
      }
      // getSelectedItemPosition returns -1 (INVALID_POSITION) only when nothing is selected, for
      // example with an empty options list. Only then does a required spinner fail.
      int position = spinner.getSelectedItemPosition();
      if (field.required) {
        if (position == -1) {
          valid = false;
        }
      }
      if (!valid) {
        fieldView.requestFocus();
        return false;
      } else {
        return true;
      }
    } else if ("checkbox".equalsIgnoreCase(type) || "select-multiple".equalsIgnoreCase(type)) {
      // A required checkbox field passes as soon as one box is checked. With none checked, focus
      // moves to the row and the check fails.
      if (field.required) {
        LinearLayout layout = (LinearLayout) fieldView.findViewById(R.id.field_item_checkbox_layout);
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
          View checkboxItem = layout.getChildAt(i);
          CheckBox box = (CheckBox) checkboxItem.findViewById(R.id.field_item_checkbox_item_content);
          if (box.isChecked()) {
            return true;// found one checked
          }
        }
        // no item checked
        fieldView.requestFocus();
        return false;
      } else {
        return true;
      }
    } else if ("embeddedtable".equalsIgnoreCase(type)) {
      return true;
    }
    if ("hidden".equalsIgnoreCase(type)) {
    	return true;
    }else if ("text-date".equals(type)) {
    	EditText editText = (EditText) fieldView.findViewById(R.id.field_item_date_content);
        if (editText == null) {
          return true;
        }
        value = editText.getText().toString();
  		
  	} else if ("text-datetime".equals(type)) {
  		EditText editText = (EditText) fieldView.findViewById(R.id.field_item_datetime_content);
        if (editText == null) {
          return true;
        }
        value = editText.getText().toString();
  	}   else if ("text-bankcard".equalsIgnoreCase(type)) {
  	      EditText editText = (EditText) fieldView.findViewById(R.id.field_item_bankcard_content);
  	      if (editText == null) {
  	        return true;
  	      }
  	      value = editText.getText().toString();
  	      try {
			String ss = new String(value.getBytes("UTF-8"), "utf-8");
			value = ss;
		} catch (UnsupportedEncodingException e) {
		
		}
  	    }

    // Required text-like fields fail when CommonUtils.isBlank reports the collected text as blank.
    // Focus is requested on the row so the scroll view brings it into view.
    if (field.required) {
      if (CommonUtils.isBlank(value)) {
        fieldView.requestFocus();
        valid = false;
      }
    }
    return valid;
  }

  /**
   * Exact, case-sensitive match of each listed name against fileName.
   */
  static boolean containsString(List paramList, String fileName) {
    for (int i = 0; i < paramList.size(); i++) {
      if (((String) paramList.get(i)).equals(fileName))
        return true;
    }
    return false;
  }

  /**
   * 列出目录下的文件名
   */
  static List listFileNames(String path) {
    // Creates the folder when it is missing, so the first listing of a new folder returns an empty
    // list rather than failing to find it.
    File localFile = new File(path);
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
    File[] arrayOfFile = localFile.listFiles();
    List localArrayList = new ArrayList();
    for (File file : arrayOfFile) {
      localArrayList.add(file.getName());
    }
    return localArrayList;
  }

  /**
   * Each toggle flips its flag, rebuilds the section, records the state, then updates the icon.
   * The explicit put also records a collapsed state, which the refresh methods add only when a
   * section is expanded.
   */
  static void toggleAttachments(AffairInfoView view) {
    view.attachmentExpanded = !view.attachmentExpanded;
    view.refreshAttachments();
    view.sectionStates.put("Attachment", view.attachmentExpanded);
    view.refreshExpandIcon();
  }

  static void toggleSubscriptions(AffairInfoView view) {
    view.subscriptionExpanded = !view.subscriptionExpanded;
    view.refreshSubscriptions();
    view.sectionStates.put("Subscription", view.subscriptionExpanded);
    view.refreshExpandIcon();
  }

  static void toggleViewFields(AffairInfoView view) {
    view.viewFieldExpanded = !view.viewFieldExpanded;
    view.refreshViewFields();
    view.sectionStates.put("ViewField", view.viewFieldExpanded);
    view.refreshExpandIcon();
  }

  static void toggleWriteFields(AffairInfoView view) {
    view.writeFieldExpanded = !view.writeFieldExpanded;
    view.refreshWriteFields();
    view.sectionStates.put("WriteField", view.writeFieldExpanded);
    view.refreshExpandIcon();
  }

  static void toggleProgress(AffairInfoView view) {
    // 进度区只在流程查看模式下可以展开收起
    if (view.viewMode == 1) {
      view.progressExpanded = !view.progressExpanded;
      view.refreshProgress();
      view.sectionStates.put("Progress", view.progressExpanded);
      view.refreshExpandIcon();
    }
  }

  /**
   * 重置所有控件
   */
  private void resetViews() {
    // Clears texts, expands every section flag, empties and hides each list and clears
    // sectionStates. It also restores the default action panel, with deal visible and the agree,
    // rollback, refuse, not-agree and different-agree buttons shown again before setAffair hides
    // them by flags.
    numberView.setText("");
    creatorView.setText("");
    createTimeView.setText("");
    nodeView.setText("");
    durationView.setText("");
    remarkView.setText("");
    subscriptionInput.setText("");
    refuseInput.setText("");
    rollbackInput.setText("");

    expandedAll = true;
    attachmentExpanded = true;
    subscriptionExpanded = true;
    viewFieldExpanded = true;
    writeFieldExpanded = true;
    progressExpanded = true;
    fieldsNeedRefresh = true;
    hasUploadedAttach = false;

    attachmentListLayout.removeAllViews();
    subscriptionListLayout.removeAllViews();
    fieldListLayout.removeAllViews();
    fieldViewListLayout.removeAllViews();
    progressListLayout.removeAllViews();
    attachmentListLayout.setVisibility(View.GONE);
    subscriptionListLayout.setVisibility(View.GONE);
    fieldListLayout.setVisibility(View.GONE);
    fieldViewListLayout.setVisibility(View.GONE);
    progressListLayout.setVisibility(View.GONE);
    sectionStates.clear();
    expandView.setIconBackground(R.drawable.affairinfo_view_expand);
    dealLayout.setVisibility(View.VISIBLE);
    dealAgreeLayout.setVisibility(View.GONE);
    refuseLayout.setVisibility(View.GONE);
    rollbackLayout.setVisibility(View.GONE);
    newLayout.setVisibility(View.GONE);
    agreeButton.setVisibility(View.VISIBLE);
    rollbackButton.setVisibility(View.VISIBLE);
    refuseButton.setVisibility(View.VISIBLE);
    notAgreeButton.setVisibility(View.VISIBLE);
    diffAgreeButton.setVisibility(View.VISIBLE);
    subscriptionInput.setVisibility(View.VISIBLE);
    countersignButton.setVisibility(View.GONE);
    locLayout.setVisibility(View.VISIBLE);
    // This reads viewMode, so in setAffair the mode must already be set through setViewMode when
    // resetViews runs.
    if (viewMode == 1) {
      showLocLayout.setVisibility(View.GONE);
    } else {
      showLocLayout.setVisibility(View.VISIBLE);
    }
    // The static map is replaced rather than cleared. A reference obtained earlier through
    // getFieldViews still points at the old map and its old rows.
    fieldViews = new HashMap();
  }

  /**
   * Re-expands write fields and attachments before submitting. Re-expanding attachments reruns
   * refreshAttachments, which is the only place hasUploadedAttach is recomputed, so the mustUpload
   * check in submitAffair sees current rows.
   */
  final void resetExpandState() {
    if (this.writeFieldExpanded == false) {
      this.writeFieldExpanded = true;
      refreshWriteFields();
      sectionStates.put("WriteField", this.writeFieldExpanded);
    }
    if (this.attachmentExpanded == false) {
      this.attachmentExpanded = true;
      refreshAttachments();
      sectionStates.put("Attachment", this.attachmentExpanded);
    }
    refreshExpandIcon();
  }

  public final void setViewMode(int viewMode) {
    this.viewMode = viewMode;
  }

  /**
   * Passes the affair id to GetMyAffairService. This method does not update the view; the service
   * handles the rest.
   */
  public final void fetchAffair(long paramLong) {
    Intent intent = new Intent();
    intent.putExtra("affairId", paramLong);
    intent.setClass(this.context, GetMyAffairService.class);
    context.startService(intent);
  }

  /**
   * A null affair returns at once and keeps the previous affair and widgets. Otherwise every
   * section is reset and rebuilt for the new affair.
   */
  public final void setAffair(AffairEntity affair) {

    if (affair == null) {
      return;
    }
    this.affair = affair;
    this.fieldsNeedRefresh = true;

    resetViews();

    if (this.affair == null) {
      resetViews();
      return;
    }
    // The new-info layout shows in viewMode 3, or in viewMode 0 when the affair's status is 3.
    // submitAffair uses the same condition to require a start remark.
    if (viewMode == 3 || (viewMode == 0 && this.affair.status == 3)) {
      baseInfoLayout.setVisibility(View.GONE);
      newInfoLayout.setVisibility(View.VISIBLE);
      promptView.setText(R.string.transact_dyname_prompt);
      if (this.affair.numberEditable != null && this.affair.numberEditable.equals("1")) {
        numberText.setVisibility(View.GONE);
        numberInput.setVisibility(View.VISIBLE);
        numberInput.setText(this.affair.number);
      } else {
        if (viewMode == 3) {
          numberText.setText(getResources().getString(R.string.automatic_generation_number));
        } else {
          numberText.setText(this.affair.number);
          if (!"".equals(this.affair.location)) {
            startLocLayout.setVisibility(View.VISIBLE);
            startLocText.setVisibility(View.VISIBLE);
            startLocLabel.setVisibility(View.VISIBLE);
            startLocImage.setVisibility(View.VISIBLE);
            startLocText.setText(this.affair.location);
          } else {
            startLocText.setVisibility(View.GONE);
            startLocLayout.setVisibility(View.GONE);
            startLocLabel.setVisibility(View.GONE);
            startLocImage.setVisibility(View.GONE);
          }
        }
        numberText.setVisibility(View.VISIBLE);
        numberInput.setVisibility(View.GONE);
      }

      // Level 1 maps to spinner position 0.
      levelSpinner.setSelection(this.affair.level - 1);
      // Stored remarks use <br> for line breaks. They are turned into newlines for editing, and a
      // null remark is passed through as null.
      startRemarkInput.setText(this.affair.startRemark != null ? this.affair.startRemark.replaceAll("<br>", "\n") : this.affair.startRemark);
      specialRemarkInput.setText(this.affair.specialRemark != null ? this.affair.specialRemark.replaceAll("<br>", "\n") : this.affair.specialRemark);
      if (this.affair.specialRemarkFlag != null && this.affair.specialRemarkFlag.equals("1")) {
        specialRemarkContainer.setVisibility(View.VISIBLE);
      } else {
        specialRemarkContainer.setVisibility(View.GONE);
      }
      if (this.affair.startRemarkRequired != null && this.affair.startRemarkRequired.equals("1")) {
        startRemarkInput.setHint(R.string.input_start_remark_required);
      } else {
        startRemarkInput.setHint(R.string.input_start_remark);
      }

    } else {
      baseInfoLayout.setVisibility(View.VISIBLE);
      newInfoLayout.setVisibility(View.GONE);
      promptView.setText(R.string.transact_dyname_prompt);
    }
    // A creator equal to the literal "我" is shown as plain text with no click listener. Any other
    // name is truncated to 10 characters, given the button background and made clickable.
    if ("我".equals(this.affair.creatorName)) {
      creatorView.setOnClickListener(null);
      creatorView.setTextColor(getResources().getColor(R.color.affair_info_text_content));
      creatorView.setText(DateUtil.truncate(this.affair.creatorName, 10));
    } else {
      creatorView.setBackgroundResource(R.color.affairinfo_button_seletor);
      creatorView.setText(" " + DateUtil.truncate(this.affair.creatorName, 10));
      creatorView.setOnClickListener(new ContactClickListener2(this));
    }
    String str = "";
    // null, the text "null" and "同意" all map to the default agree label. A label not listed here
    // leaves str empty, so the agree button shows no text.
    if ("同意".equals(affair.agreeLabel) || affair.agreeLabel == null || "null".equals(affair.agreeLabel)) {
      str = context.getString(R.string.affair_info_agree);
    } else if ("审核".equals(affair.agreeLabel)) {
      str = context.getString(R.string.affair_info_shenhe);
    } else if ("确认".equals(affair.agreeLabel)) {
      str = context.getString(R.string.affair_info_sure);
    } else if ("审批".equals(affair.agreeLabel)) {
      str = context.getString(R.string.affair_info_shenpi);
    } else if ("操作".equals(affair.agreeLabel)) {
      str = context.getString(R.string.affair_info_oprate);
    } else if ("归档".equals(affair.agreeLabel)) {
      str = context.getString(R.string.affair_info_guidang);
    } else if ("提交".equals(affair.agreeLabel) || "".equals(affair.agreeLabel)) {
      str = context.getString(R.string.affair_info_confirm);
    }
    agreeButton.setText(str);

    if (viewMode != 1) {
      nodeView.setBackgroundResource(R.color.affairinfo_button_seletor);
      nodeView.setOnClickListener(new AffairProgressClickListener(this));
    }

    createTimeView.setText(DateUtil.formatDate(this.affair.createTime, "MM-dd HH:mm"));

    if (this.affair.finished == 1) {
      nodeView.setText(" " + getResources().getString(R.string.finished));
    } else {
      // Only the node name part is red; the actor text in parentheses keeps the default colour.
      // For example, "Review(A)" has its span over positions 0 to 6.
      String str2 = "(" + this.affair.getActorText() + ")";
      String taskName = affair.nodeName;
      taskName += str2;
      SpannableString ss = new SpannableString(taskName);
      ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, affair.nodeName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      nodeView.setText(TextUtils.concat(" ", ss));
    }

    String str3 = getResources().getString(R.string.days);
    String str2 = getResources().getString(R.string.hours);
    String str4 = getResources().getString(R.string._m);
    String str5 = getResources().getString(R.string._minutes);

    // DateUtil.formatDuration combines the limit, duration and used time with the four localized
    // unit strings.
    String formatTime = DateUtil.formatDuration(this.affair.limitTime, this.affair.duration, this.affair.usedTime, str3, str2, str4, str5);
    durationView.setText(formatTime);
    if (this.affair.startRemark != null) {
      remarkView.setText(this.affair.startRemark.replaceAll("\\r\\n", " "));
    } else {
      remarkView.setText("");
    }
    // A null specialRemark is not equal to "", so the section shows, but its text is not set.
    if (!"".equals(this.affair.specialRemark)) {
      specialRemarkLayout.setVisibility(View.VISIBLE);
      if (this.affair.specialRemark != null && !"".equals(this.affair.specialRemark)) {
        specialRemarkView.setText(this.affair.specialRemark.replaceAll("\\r\\n", " "));
      }
    } else {
      specialRemarkLayout.setVisibility(View.GONE);
    }
    // The location row shows only for a non-empty location. A null location is not equal to "" and
    // so also takes the visible branch.
    if (!"".equals(this.affair.location)) {
      locLayout.setVisibility(View.VISIBLE);
      locText.setVisibility(View.VISIBLE);
      locLabel.setVisibility(View.VISIBLE);
      locImage.setVisibility(View.VISIBLE);
      locText.setText(this.affair.location);
    } else {
      locText.setVisibility(View.GONE);
      locLayout.setVisibility(View.GONE);
      locLabel.setVisibility(View.GONE);
      locImage.setVisibility(View.GONE);
    }
    // memo1 is split on the full-width colon. Exactly two parts show as label and value,
    // e.g. "Amount：100" gives label "Amount：" and value "100". Anything else, including a value
    // with a second colon, hides both views.
    String[] memo1Array = this.affair.memo1.split("：");
    if (memo1Array.length == 2) {
      memo1View.setVisibility(View.VISIBLE);
      memo1LabelView.setVisibility(View.VISIBLE);
      memo1LabelView.setText(memo1Array[0] + "：");
      memo1View.setText(memo1Array[1]);
    } else {
      memo1View.setVisibility(View.GONE);
      memo1LabelView.setVisibility(View.GONE);
    }
    String[] memo2Array = this.affair.memo2.split("：");
    if (memo2Array.length == 2) {
      memo2View.setVisibility(View.VISIBLE);
      memo2LabelView.setVisibility(View.VISIBLE);
      memo2LabelView.setText(memo2Array[0] + "：");
      memo2View.setText(memo2Array[1]);
    } else {
      memo2View.setVisibility(View.GONE);
      memo2LabelView.setVisibility(View.GONE);
    }
    // Sections are rebuilt in order: attachments, subscriptions, write fields, then progress only
    // in viewMode 1. Each call also updates expandView from sectionStates.
    refreshAttachments();
    refreshSubscriptions();
    refreshWriteFields();

    if (viewMode == 1) {
      progressHeaderLayout.setVisibility(View.VISIBLE);
      refreshProgress();
    } else {
      progressHeaderLayout.setVisibility(View.GONE);
    }

    if (CommonUtils.isListEmpty(this.affair.subscriptions)) {
      subscriptionHeaderLayout.setVisibility(View.GONE);
    } else {
      subscriptionHeaderLayout.setVisibility(View.VISIBLE);
    }
    // refreshViewFields both rebuilds the read-only fields and reports whether any row was added,
    // and that result decides the header.
    if (refreshViewFields()) {
      affairLookHeaderLayout.setVisibility(View.VISIBLE);
    } else {
      affairLookHeaderLayout.setVisibility(View.GONE);
    }
    // Agree stays only when affair.canAgree() holds and viewMode is neither 1 nor 3. The rollback,
    // refuse, not-agree and different-agree buttons below hide when their flag is "0" or viewMode
    // is 1.
    if (!this.affair.canAgree() || viewMode == 1 || viewMode == 3) {
      agreeButton.setVisibility(View.GONE);
    }

    if ("0".equals(this.affair.rollbackFlag) || viewMode == 1) {
      rollbackButton.setVisibility(View.GONE);
    }
    if ("0".equals(this.affair.refuseFlag) || viewMode == 1) {
      refuseButton.setVisibility(View.GONE);
    }
    if ("0".equals(this.affair.notAgreeFlag) || viewMode == 1) {
      notAgreeButton.setVisibility(View.GONE);
    }
    if ("0".equals(this.affair.diffAgreeFlag) || viewMode == 1) {
      diffAgreeButton.setVisibility(View.GONE);
    }
    // viewMode 3 swaps the action area for the new-affair panel with submit and cancel.
    if (viewMode == 3) {
      newLayout.setVisibility(View.VISIBLE);
      dealLayout.setVisibility(View.GONE);
      dealAgreeLayout.setVisibility(View.GONE);
      refuseLayout.setVisibility(View.GONE);
      submitButton.setVisibility(View.VISIBLE);
      cancelButton.setVisibility(View.VISIBLE);
    }

    // In viewMode 0 the opinion input and fill-log header hide only when no agree, rollback,
    // refuse or entrust action is possible. Other modes also count recall, and always hide the
    // input in modes 1 and 3.
    if (viewMode == 0) {
      if (!this.affair.canAgree() && !this.affair.canRollback() && !this.affair.canRefuse() && !this.affair.canEntrust()) {
        fillLogHeaderLayout.setVisibility(View.GONE);
        subscriptionInput.setVisibility(View.GONE);
      }
    } else if ((!this.affair.canAgree() && !this.affair.canRollback() && !this.affair.canRefuse() && !this.affair.canEntrust() && !this.affair.canRecall()) || viewMode == 1
        || viewMode == 3) {
      subscriptionInput.setVisibility(View.GONE);
    }

    // Status 2 forces the opinion input and the countersign button visible, overriding the hiding
    // just above. Either way the header shows the affair number.
    if (this.affair.status == 2) {
      numberView.setText(this.affair.number);
      subscriptionInput.setVisibility(View.VISIBLE);
      countersignButton.setVisibility(View.VISIBLE);
    } else {
      numberView.setText(this.affair.number);
      countersignButton.setVisibility(View.GONE);
    }

    if (viewMode == 1) {
      bottomLayout.setVisibility(View.GONE);
    } else {
      bottomLayout.setVisibility(View.VISIBLE);
    }

    // The attachment header stays hidden when uploads are not allowed and the affair has no
    // attachments.
    if (!"1".equals(affair.allowUpload) && CommonUtils.isListEmpty(this.affair.attachments)) {
      attachmentHeaderLayout.setVisibility(View.GONE);
    }

    // Upload icons show in viewMode 3 when allowUpload is "1". In viewMode 0 they also need status
    // 1 or 3 and a nonzero taskId. Other modes leave them as they were.
    if (viewMode == 3) {
      if ("1".equals(affair.allowUpload)) {
        uploadAttachView.setVisibility(View.VISIBLE);
        uploadAttachNewView.setVisibility(View.VISIBLE);
      } else {
        uploadAttachView.setVisibility(View.GONE);
        uploadAttachNewView.setVisibility(View.GONE);
      }
    } else if (viewMode == 0) {
      if ("1".equals(affair.allowUpload) && (affair.status == 1 || affair.status == 3) && affair.taskId != 0) {
        uploadAttachView.setVisibility(View.VISIBLE);
        uploadAttachNewView.setVisibility(View.VISIBLE);
      } else {
        uploadAttachView.setVisibility(View.GONE);
        uploadAttachNewView.setVisibility(View.GONE);
      }
    }

    // A fresh affair_loc_item is inflated and added to showLocLayout on each call.
    View locView = inflater.inflate(R.layout.affair_loc_item, null, false);
    showLocLayout.addView(locView, matchWrapParams);

    if (viewMode == 1) {
      showLocLayout.setVisibility(View.GONE);
    } else {
      showLocLayout.setVisibility(View.VISIBLE);
    }
    // The warning relies on hasUploadedAttach as set by refreshAttachments earlier in this method.
    if (affair.mustUpload.equals("1") && hasUploadedAttach == false) {
      ToastUtil.showToast(R.string.affair_info_mustUploadAttach);
    }
  }

  public final void setCurrentUser(String paramString) {
    this.currentUser = paramString;
  }

  /**
   * 下载附件
   */
  final void downloadAttachment(HashMap atthashMap, Attachment attachment) {
    // Shows a message and stops when StorageUtil reports too little space. Otherwise it starts a
    // download task with this row's widget map, so the task updates only that row.
    if (!StorageUtil.hasEnoughSpace()) {
      ShowMessageActivity.show(context, R.string.sdcard_overflow);
      return;
    }
    runningTask = new AffairAttachmentDownloadTask(this, atthashMap, context, attachment.fileName).execute(attachment);
  }

  /**
   * 办理进度
   */
  public final void refreshProgress() {
    // The header colour follows the expanded flag. When expanded, the rows come from
    // AffairDatabaseHelper for affair.processId and are sorted by ProcessNodeComparator before
    // display.
    if (progressExpanded) {
      progressHeaderLayout.setBackgroundDrawable(null);
      progressHeaderLayout.setBackgroundResource(R.color.affairinfo_title_seletor2);
    } else {
      progressHeaderLayout.setBackgroundResource(R.color.affairinfo_title_seletor1);
      progressTitle.setTextColor(getResources().getColor(R.color.black));
    }
    if (affair != null) {
      if (progressExpanded) {
        ArrayList list = new ArrayList();
        list = AffairDatabaseHelper.getProgressList(affair.processId);
        ProcessNodeComparator c = new ProcessNodeComparator();
        Collections.sort(list, c);
        progressListLayout.setVisibility(View.VISIBLE);
        progressListLayout.removeAllViews();

        sectionStates.put("Progress", this.progressExpanded);

        for (int i = 0; i < list.size(); i++) {
          View progressView = inflater.inflate(R.layout.progress_affairinfo_item, null, false);
          TextView sortNo = (TextView) progressView.findViewById(R.id.tv_sortNo);
          TextView state = (TextView) progressView.findViewById(R.id.tv_state);
          TextView nodeName = (TextView) progressView.findViewById(R.id.tv_nodeName);
          TextView actorName = (TextView) progressView.findViewById(R.id.tv_actorName);
          TextView startDate = (TextView) progressView.findViewById(R.id.tv_startDate);
          TextView tvnoticeTimes = (TextView) progressView.findViewById(R.id.tv_noticeTimes);
          TextView tvmoreDoneText = (TextView) progressView.findViewById(R.id.more_done);
          AffairProgress progress = (AffairProgress) list.get(i);
          sortNo.setText(progress.sortNo + ".");
          // A step with several actors shows a fixed label with no background or click listener.
          if ("1".equals(progress.multiActor)) {
            actorName.setBackgroundDrawable(null);
            actorName.setOnClickListener(null);
            actorName.setText("(多人)");
          } else {
            // The trimmed actor name is compared with the literal "我". That actor gets plain text;
            // anyone else gets a truncated, clickable name.
            if("我".equals(progress.actorName.trim())){
            	actorName.setBackgroundDrawable(null);
                actorName.setOnClickListener(null);
                actorName.setText(progress.actorName);
            }else{
            	actorName.setText(" " + DateUtil.truncate(progress.actorName, 10));
                actorName.setBackgroundResource(R.color.affairinfo_button_seletor);
                actorName.setOnClickListener(new AffairContactClickListener(this, progress));
            }
          }
          nodeName.setText(progress.nodeName);
          state.setText(progress.state);

          startDate.setText(DateUtil.formatDate(progress.startDate, "MM-dd HH:mm"));
          // Only the state literal "办理中" is shown in red; every other state is green.
          if ("办理中".equals(progress.state)) {
            state.setTextColor(getResources().getColor(R.color.red));
          } else {
            state.setTextColor(getResources().getColor(R.color.green));
          }

          // Only the first row after sorting can show the processed/processing counts and the urge
          // count, and only while its affairStatus is "0".
          if (i == 0) {
            if ("1".equals(progress.multiActor)) {
              // getString fills the processed and processing counts into the format strings. The
              // two parts are coloured green and red by their lengths in the joined text.
              String moreDoneText = context.getResources().getString(R.string.processed, progress.processedCount);
              String moreDoneText2 = context.getResources().getString(R.string.sprocessing, progress.processingCount);
              SpannableString ss = new SpannableString(moreDoneText + moreDoneText2);
              int moreDoneText3Length = moreDoneText.length();
              int moreDoneText4Length = moreDoneText2.length();
              ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 0, moreDoneText3Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), moreDoneText3Length, moreDoneText3Length + moreDoneText4Length,
                  Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              tvmoreDoneText.setText(ss);
              if (progress.affairStatus.equals("0")) {
                tvmoreDoneText.setVisibility(View.VISIBLE);
              } else {
                tvmoreDoneText.setVisibility(View.GONE);
              }
            }
            if (affair.urgeCount > 0) {
              String text = context.getResources().getString(R.string.affair_cuiban_info, affair.urgeCount);
              SpannableString spanText = new SpannableString(text);
              // The red span covers the first occurrence of the count's digits in the formatted
              // text. For example, a count of 3 in "urged 3 times" spans positions 6 to 7.
              spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), text.indexOf("" + affair.urgeCount), text.indexOf("" + affair.urgeCount)
                  + String.valueOf(affair.urgeCount).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              tvnoticeTimes.setText(spanText);
              if (progress.affairStatus.equals("0")) {
                tvnoticeTimes.setVisibility(View.VISIBLE);
              } else {
                tvnoticeTimes.setVisibility(View.GONE);
              }
            }
          } else {
            tvmoreDoneText.setVisibility(View.GONE);
            tvnoticeTimes.setVisibility(View.GONE);
          }

          progressListLayout.addView(progressView, matchWrapParams);
          ImageView subscriptionLineView = new ImageView(context);
          subscriptionLineView.setBackgroundResource(R.drawable.widget_horizontall);
          // A divider follows every row but the last, so n rows add n - 1 lines.
          if (i < (list.size() - 1)) {
            progressListLayout.addView(subscriptionLineView, matchWrapParams);
          }
        }
      } else {
        progressListLayout.removeAllViews();
        progressListLayout.setVisibility(View.GONE);
      }
    }
    if ((sectionStates != null) && (sectionStates.size() > 0))
      expandView.setVisibility(View.VISIBLE);
    else
      expandView.setVisibility(View.GONE);
  }

  /**
   * 附件信息
   */
  public final void refreshAttachments() {
    // Rebuilds the attachment rows from affair.attachments. An empty list removes the "Attachment"
    // key, so the expand icon no longer counts this section.
    int startIndex = 1;
    if (this.affair != null) {
      this.attachments = affair.attachments;

      if (CommonUtils.isListEmpty(this.attachments)) {
        sectionStates.remove("Attachment");
      } else {
        attachmentHeaderLayout.setVisibility(View.VISIBLE);
        if (attachmentExpanded) {
          attachmentHeaderLayout.setBackgroundDrawable(null);
          attachmentHeaderLayout.setBackgroundResource(R.color.affairinfo_title_seletor2);
        } else {
          attachmentHeaderLayout.setBackgroundResource(R.color.affairinfo_title_seletor1);
          attachmentTitle.setTextColor(getResources().getColor(R.color.black));
        }
      }

      // Cleared before rows are rebuilt. When the section is collapsed no rows are added, so the
      // flag stays false until the section expands again.
      hasUploadedAttach = false;
      if (this.attachmentExpanded) {
        attachmentListLayout.removeAllViews();
        if (!CommonUtils.isListEmpty(this.attachments)) {
          attachmentListLayout.setVisibility(View.VISIBLE);
          attachmentHeaderLayout.setVisibility(View.VISIBLE);
          // The first row is added on its own, then each later row is preceded by a divider. For
          // example, three attachments give item, line, item, line, item.
          addAttachmentItem((Attachment) (this.attachments.get(0)));
          sectionStates.put("Attachment", this.attachmentExpanded);
          int attachmentCount = this.attachments.size();
          while (startIndex < attachmentCount) {
            ImageView subscriptionLineView = new ImageView(context);
            subscriptionLineView.setBackgroundResource(R.drawable.widget_horizontall);
            attachmentListLayout.addView(subscriptionLineView, matchWrapParams);
            addAttachmentItem((Attachment) this.attachments.get(startIndex));
            startIndex++;
          }
        } else {
          attachmentListLayout.removeAllViews();
          attachmentListLayout.setVisibility(View.GONE);
          attachmentHeaderLayout.setVisibility(View.GONE);
        }

      } else {
        attachmentListLayout.removeAllViews();
        attachmentListLayout.setVisibility(View.GONE);
      }
    }
    if ((sectionStates != null) && (sectionStates.size() > 0))
      expandView.setVisibility(View.VISIBLE);
    else
      expandView.setVisibility(View.GONE);
  }

  /**
   * 批示信息
   */
  final void refreshSubscriptions() {
    // Rebuilds the subscription history, with one block per subscription and one child row per
    // entry in its children list.
    if (subscriptionExpanded) {
      subscriptionHeaderLayout.setBackgroundDrawable(null);
      subscriptionHeaderLayout.setBackgroundResource(R.color.affairinfo_title_seletor2);
    } else {
      subscriptionHeaderLayout.setBackgroundResource(R.color.affairinfo_title_seletor1);
      subscriptionTitle.setTextColor(getResources().getColor(R.color.black));
    }
    if (affair != null) {
      if (subscriptionExpanded) {
        ArrayList subscriptionList = affair.subscriptions;
        if (!CommonUtils.isListEmpty(subscriptionList)) {
          this.sectionStates.put("Subscription", this.subscriptionExpanded);
          subscriptionListLayout.setVisibility(View.VISIBLE);
          subscriptionListLayout.removeAllViews();

          for (int i = 0; i < subscriptionList.size(); i++) {

            LocationEntity subscription = (LocationEntity) subscriptionList.get(i);
            LinearLayout subscriptionItemView = (LinearLayout) inflater.inflate(R.layout.subscription_item, null, false);
            ((TextView) subscriptionItemView.findViewById(R.id.subscription_item_node_value)).setText(subscription.nodeName);
            TextView subscription_item_status_value = ((TextView) subscriptionItemView.findViewById(R.id.subscription_item_status_value));
            // The stored action literal is mapped to a localized string resource. An action not in
            // this list is shown unchanged.
            String type = subscription.action;
            if (type.equals("同意")) {
              type = context.getString(R.string.affair_info_agree);
            } else if (type.equals("退回")) {
              type = context.getString(R.string.affair_info_rollback);
            } else if (type.equals("委托")) {
              type = context.getString(R.string.affair_info_entrust);
            } else if (type.equals("拒绝")) {
              type = context.getString(R.string.affair_info_refuse);
            } else if (type.equals("召回")) {
              type = context.getString(R.string.affair_info_recall);
            } else if (type.equals("会签")) {
              type = context.getString(R.string.affair_info_countersign);
            } else if (type.equals("审核")) {
              type = context.getString(R.string.affair_info_shenhe);
            } else if (type.equals("不同意")) {
              type = context.getString(R.string.affair_info_notAgree);
            } else if (type.equals("保留意见")) {
              type = context.getString(R.string.affair_info_diffAgree);
            } else if (type.equals("中止")) {
              type = context.getString(R.string.terminated);
            } else if (type.equals("冻结")) {
              type = context.getString(R.string.suspended);
            } else if (type.equals("提交")) {
              type = context.getString(R.string.confrim);
            }
            subscription_item_status_value.setText(type);
            LinearLayout subscription_content = null;
            ArrayList items = subscription.children;
            for (int x = 0; x < items.size(); x++) {
              LocationEntity item = (LocationEntity) items.get(x);
              View mutil = inflater.inflate(R.layout.subscription_item_mutil, null, false);
              subscription_content = (LinearLayout) subscriptionItemView.findViewById(R.id.subscription_content_mutil);
              ((TextView) mutil.findViewById(R.id.subscription_item_name_value)).setText(DateUtil.truncate(item.userName, 10));
              ((TextView) mutil.findViewById(R.id.subscription_item_date)).setText(DateUtil.formatDate(item.date, "MM-dd HH:mm"));
              ((TextView) mutil.findViewById(R.id.subscription_item_content1)).setText(item.content);
              // The location line and icon appear only when both address and coordinates are
              // non-empty. A tap goes to LocateClickListener with that entry.
              if (!"".equals(item.address) && !"".equals(item.coordinates)) {
                mutil.findViewById(R.id.img_loc).setVisibility(View.VISIBLE);
                mutil.findViewById(R.id.show_loc).setVisibility(View.VISIBLE);
                ((TextView) mutil.findViewById(R.id.show_loc)).setText(item.address);
                ((TextView) mutil.findViewById(R.id.show_loc)).setOnClickListener(new LocateClickListener(this, item));
              } else {
                mutil.findViewById(R.id.img_loc).setVisibility(View.GONE);
                mutil.findViewById(R.id.show_loc).setVisibility(View.GONE);
              }
              subscription_content.addView(mutil);
            }
            subscriptionListLayout.addView(subscriptionItemView, matchWrapParams);
            ImageView subscriptionLineView = null;
            subscriptionLineView = new ImageView(context);
            subscriptionLineView.setBackgroundResource(R.drawable.widget_horizontall);
            if (i < (subscriptionList.size() - 1)) {
              subscriptionListLayout.addView(subscriptionLineView, matchWrapParams);
            }

          }
        } else {
          subscriptionListLayout.removeAllViews();
          subscriptionListLayout.setVisibility(View.GONE);
        }
      } else {
        subscriptionListLayout.removeAllViews();
        subscriptionListLayout.setVisibility(View.GONE);
      }
    }
    if ((sectionStates != null) && (sectionStates.size() > 0))
      expandView.setVisibility(View.VISIBLE);
    else
      expandView.setVisibility(View.GONE);
  }

  /**
   * 查看字段
   */
  final boolean refreshViewFields() {
    // Returns true only when at least one view-field row was added. Only fields with a non-empty
    // values list are passed to addFieldView.
    boolean flag = true;
    if (viewFieldExpanded) {
      affairLookHeaderLayout.setBackgroundDrawable(null);
      affairLookHeaderLayout.setBackgroundResource(R.color.affairinfo_title_seletor2);
    } else {
      affairLookHeaderLayout.setBackgroundResource(R.color.affairinfo_title_seletor1);
      affairLookTitle.setTextColor(getResources().getColor(R.color.black));
    }
    if (affair != null) {
      if (viewFieldExpanded) {
        fieldViewListLayout.removeAllViews();
        ArrayList viewFields = affair.viewFields;
        if (!CommonUtils.isListEmpty(viewFields)) {

          fieldViewListLayout.setVisibility(View.VISIBLE);
          int disabledCount = 0;
          int count = 0;
          // Without braces the loop body is just the if statement, so fields with no values are
          // neither counted nor added.
          for (FormItem field : (ArrayList<FormItem>) viewFields)
            if (!CommonUtils.isListEmpty(field.values)) {
              flag = true;
              boolean disabled = !addFieldView(fieldViewListLayout, field);
              if (disabled) {
                disabledCount++;
              }
              count++;
            }
          // When every attempted field added no row, the section is hidden. This includes the case
          // with no fields at all, where both counts are 0. For example, 3 tried with 2 failing
          // keeps the section.
          if (disabledCount == count) {
            flag = false;
          }

          if (!flag) {
            fieldViewListLayout.removeAllViews();
            fieldViewListLayout.setVisibility(View.GONE);
            affairLookHeaderLayout.setVisibility(View.GONE);
          } else {
            sectionStates.put("ViewField", this.viewFieldExpanded);
          }
        } else {
          flag = false;
        }
      } else {
        fieldViewListLayout.removeAllViews();
        fieldViewListLayout.setVisibility(View.GONE);
        flag = false;
      }
    } else {
      flag = false;
    }

    if ((sectionStates == null) || (sectionStates.size() <= 0)) {
      expandView.setVisibility(View.GONE);
    } else {
      expandView.setVisibility(View.VISIBLE);
    }
    return flag;
  }

  public final void reloadWriteFields() {
    fieldsNeedRefresh = true;
    refreshWriteFields();
  }

  /**
   * 填写字段
   */
  final void refreshWriteFields() {
    // Rebuilds the writable rows only when fieldsNeedRefresh is set. Children are added in the
    // map's iteration order, and submitAffair later pairs the i-th entry with the i-th child in
    // that same order.
    if (writeFieldExpanded) {
      fillLogHeaderLayout.setBackgroundDrawable(null);
      fillLogHeaderLayout.setBackgroundResource(R.color.affairinfo_title_seletor2);
    } else {
      fillLogHeaderLayout.setBackgroundResource(R.color.affairinfo_title_seletor1);
      fillLogTitle.setTextColor(getResources().getColor(R.color.black));
    }
    if (affair != null) {
      if (writeFieldExpanded) {
        fieldListLayout.setVisibility(View.VISIBLE);
        Map writeFields = affair.writeFields;
        if (!CommonUtils.isMapEmpty(writeFields)) {

          if (fieldsNeedRefresh) {
            fieldListLayout.removeAllViews();
            int disabledCount = 0;
            int count = 0;
            boolean notEmpty = false;
            for (Map.Entry entry : (Set<Map.Entry>) writeFields.entrySet()) {
              notEmpty = true;
              boolean disabled = !addFieldView(fieldListLayout, (FormItem) entry.getValue());
              if (disabled) {
                disabledCount++;
              }
              count++;
            }
            // If no entry produced a row, the header and list are hidden and "WriteField" is not
            // recorded in sectionStates.
            if (disabledCount == count) {
              notEmpty = false;
            }

            if (!notEmpty) {
              fieldListLayout.removeAllViews();
              fieldListLayout.setVisibility(View.GONE);
              fillLogHeaderLayout.setVisibility(View.GONE);
            } else {
              sectionStates.put("WriteField", this.writeFieldExpanded);
              fillLogHeaderLayout.setVisibility(View.VISIBLE);
            }
          }

          // Cleared even when the section was already built, so later expand or collapse toggles
          // only change visibility.
          fieldsNeedRefresh = false;
        } else {
          fieldListLayout.setVisibility(View.GONE);
          fillLogHeaderLayout.setVisibility(View.GONE);
        }
      } else {
        fieldListLayout.setVisibility(View.GONE);
      }
    }
    if ((sectionStates != null) && (sectionStates.size() > 0))
      expandView.setVisibility(View.VISIBLE);
    else
      expandView.setVisibility(View.GONE);
  }

  /**
   * A non-blank refuse reason is required before AffairOpinionTask runs; otherwise only a toast is
   * shown.
   */
  public final void submitRefuse() {
    if (isNotEmpty(refuseInput)) {
      AffairOpinionTask localAffairOpinionTask = new AffairOpinionTask(this);
      localAffairOpinionTask.execute(new Void[0]);
    } else {
      ToastUtil.showToast(R.string.reject_reason);
    }
  }

  /**
   * 会签
   */
  final void submitCountersign() {
    // Expands the sections first, then needs non-blank opinion text. It proceeds only when
    // ServerApi.checkNetworkLogin("no") returns true, and then runs CounterSignTask with the
    // affair's taskId.
    resetExpandState();
    String content = subscriptionInput.getText().toString().trim();
    if (CommonUtils.isBlank(content)) {
      ToastUtil.showToast(R.string.counter_signing_content);
      return;
    }
    ServerApi serverApi = ServerApi.getInstance(context);
    if (serverApi.checkNetworkLogin("no")) {
      new CounterSignTask(this).execute(new Long[] { Long.valueOf(this.affair.taskId) });
    }
  }

  /**
   * Needs an affair and a non-blank rollback reason before AffairSaveTask runs. With a null affair
   * it returns without any message.
   */
  public final void submitRollback() {
    if (affair != null) {
      if (fieldListLayout != null) {
        if (isNotEmpty(rollbackInput)) {
          new AffairSaveTask(this).execute(new Void[0]);
          return;
        }
        ToastUtil.showToast(R.string.return_reason);
      }
    }
  }

  /**
   * Submit checks run in order: start remark, then field validation, then the mustUpload
   * requirement. Each failure shows a toast and returns before AffairTransactTask starts.
   */
  public final void submitAffair() {
    resetExpandState();
    if ((viewMode == 3 || (viewMode == 0 && affair.status == 3)) && affair.startRemarkRequired != null && affair.startRemarkRequired.equals("1")) {
      if (startRemarkInput.getText().toString().trim().equals("")) {
        ToastUtil.showToast(R.string.input_start_remark);
        startRemarkInput.requestFocus();
        return;
      }
    }
    // With no write fields flag becomes true. Otherwise it becomes true after each passing entry
    // and false at the first failing one, which stops the loop. A null affair leaves it false, so
    // the bad-field toast shows.
    boolean flag = false;
    if (affair != null) {
      Map fieldMap = this.affair.writeFields;
      if (CommonUtils.isMapEmpty(fieldMap)) {
        flag = true;
      } else {
        int fieldIndex = 0;
        Iterator localIterator = fieldMap.entrySet().iterator();
        while (localIterator.hasNext()) {
          Map.Entry entry = (Map.Entry) localIterator.next();
          // An entry with no child at its index is skipped as passing.
          if ((fieldListLayout.getChildAt(fieldIndex) != null) && (!validateField((FormItem) entry.getValue(), fieldListLayout.getChildAt(fieldIndex)))) {
            flag = false;
            break;
          }
          flag = true;
          fieldIndex++;
        }
      }
    }
    if (!flag) {
      ToastUtil.showToast(R.string.affair_info_bad_field_submit);
      return;
    }
    if ((this.affair.mustUpload.equals("1")) && (this.hasUploadedAttach == false)) {
      ToastUtil.showToast(R.string.affair_info_mustUploadAttach);
      // Scrolls the attachment header into view so the user sees where a file must be uploaded.
      scrollView.requestChildFocus(attachmentHeaderLayout, attachmentHeaderLayout);
      return;
    }
    new AffairTransactTask(this).execute(new Void[0]);
  }

  public final void sendWidgetUpdate() {
    // Starts OAWidgetService with this action string, which is separate from the broadcast in
    // sendFreshBroadcast.
    Intent intent = new Intent("com.android.widget.UPDATE_OAWIDGET");
    intent.setClass(this.context, OAWidgetService.class);
    context.startService(intent);
  }

  public final void sendFreshBroadcast() {
    Intent intent = new Intent();
    intent.setAction("ACTION_FRESH_P");
    // Sends the "ACTION_FRESH_P" broadcast, then OAApp.broadcastPendingCount sends the pending
    // count.
    context.sendBroadcast(intent);
    OAApp.broadcastPendingCount(context);
  }

  /**
   * Returns LabeledEntity pairs in two passes. First come the required read-only fields with
   * stored values from getFieldValueText. Then comes each write field with the value
   * DateUtil.getFieldValue reads from its row in fieldViews. affair and its viewFields must be
   * non-null, since both are dereferenced directly.
   */
  public final ArrayList collectFieldValues() {
    Map valueFields = affair.writeFields;
    ArrayList allFields = affair.viewFields;
    ArrayList list = new ArrayList();

    for (FormItem field : (ArrayList<FormItem>) allFields) {

      if (field.required) {
        String value = getFieldValueText(field);
        LabeledEntity labeledEntity = new LabeledEntity(field, value);
        list.add(labeledEntity);
      }
    }

    if (!CommonUtils.isMapEmpty(valueFields)) {
      for (Map.Entry entry : (Set<Map.Entry>) valueFields.entrySet()) {
        FormItem field = (FormItem) entry.getValue();
        String value = DateUtil.getFieldValue((FormItem) entry.getValue(), (View) fieldViews.get(field.id));
        LabeledEntity labeledEntity = new LabeledEntity(field, value);
        list.add(labeledEntity);
      }
      return list;
    }
    return list;
  }

  public final void submitDiffAgree() {
    // The opinion code is set before submitAffair. If validation then fails, it keeps this value
    // for the next submit.
    opinionCode = OperationCodeUtil.getOperationCode("保留意见", "1");
    submitAffair();
  }

  public final void submitNotAgree() {
    opinionCode = OperationCodeUtil.getOperationCode("不同意", "1");
    submitAffair();
  }

  /**
   * The state of the first key in iteration order is the reference. If every section shares that
   * state, the icon shows expand for true and expand1 for false, and expandedAll is updated. For
   * example, {Attachment:true, Subscription:false} leaves both unchanged.
   */
  public final void refreshExpandIcon() {
    if (this.sectionStates.size() > 0) {
      Iterator localIterator = this.sectionStates.keySet().iterator();
      String str1 = "";

      str1 = localIterator.next().toString();

      boolean bool = Boolean.valueOf(((Boolean) this.sectionStates.get(str1)).toString()).booleanValue();
      localIterator = this.sectionStates.entrySet().iterator();
      boolean flag = true;
      while (localIterator.hasNext()) {
        Map.Entry entry = (Map.Entry) localIterator.next();
        boolean value = Boolean.valueOf(entry.getValue().toString()).booleanValue();
        if (value != bool) {
          flag = false;
          break;
        }
      }
      if (flag) {
        if ((bool ? true : false) == true)
          this.expandView.setIconBackground(R.drawable.affairinfo_view_expand);
        else {
          this.expandView.setIconBackground(R.drawable.affairinfo_view_expand1);
        }
        this.expandedAll = bool;
      }
    }
  }

  /**
   * 显示填写信息
   */
  public final void showWriteFields() {
    // Switches the bottom area to the deal-agree panel and makes sure write fields are expanded.
    // It then focuses the first editable text-like field, or scrolls to the field list when none
    // qualifies.
    dealAgreeLayout.setVisibility(View.VISIBLE);
    dealLayout.setVisibility(View.GONE);
    refuseLayout.setVisibility(View.GONE);
    rollbackLayout.setVisibility(View.GONE);
    if (affair == null) {
      return;
    }
    if (!writeFieldExpanded) {
      writeFieldExpanded = true;
      refreshWriteFields();
      sectionStates.put("WriteField", writeFieldExpanded);
      refreshExpandIcon();
    }
    Map fieldMap = this.affair.writeFields;
    if (CommonUtils.isMapEmpty(fieldMap)) {
      return;
    }
    boolean found = false;
    for (int i = 0; i < fieldMap.size(); i++) {
      // Entries are looked up with Integer keys 0 to size - 1, and a key with no entry is skipped.
      // A match focuses the child at the same index of fieldListLayout.
      FormItem field = (FormItem) fieldMap.get(i);
      if (field == null) {
        continue;
      }
      String type = field.type;
      if (!"text-character".equalsIgnoreCase(type) && !"text-calculate".equalsIgnoreCase(type) && !"text-number".equalsIgnoreCase(type)
          && !"text-money".equalsIgnoreCase(type) && !"text-formalmoney".equalsIgnoreCase(type) && !"textarea".equalsIgnoreCase(type)
          && !"text-finance_money".equalsIgnoreCase(type) && !"text-bankcard".equalsIgnoreCase(type)) {
        continue;
      }
      if (field.editable) {// editable
        View fieldView = fieldListLayout.getChildAt(i);
        fieldView.requestFocus(); // request focus
        found = true;
        break;
      }
    }
    if (!found) {
      scrollView.requestChildFocus(fieldListLayout, fieldListLayout);
    }
  }

  /**
   * Exactly one bottom panel is visible after this call: refuse.
   */
  public final void showRefuseForm() {
    refuseLayout.setVisibility(View.VISIBLE);
    dealAgreeLayout.setVisibility(View.GONE);
    dealLayout.setVisibility(View.GONE);
    rollbackLayout.setVisibility(View.GONE);
  }

  public final void showRollbackForm() {
    rollbackLayout.setVisibility(View.VISIBLE);
    dealAgreeLayout.setVisibility(View.GONE);
    dealLayout.setVisibility(View.GONE);
    refuseLayout.setVisibility(View.GONE);
    // Rollback targets come from affair.steps. With zero or one step the chooser row is hidden;
    // otherwise the spinner lists each stepName in list order.
    selectableNodes = affair.steps;
    if (selectableNodes.size() == 0 || selectableNodes.size() == 1) {
      View setpLayout = findViewById(R.id.setp_layout);
      setpLayout.setVisibility(View.GONE);
    } else {
      ArrayAdapter localArrayAdapter = new ArrayAdapter(context, R.layout.simple_spinner_item);
      int j = 0;
      while (j < selectableNodes.size()) {
        AffairStep localEntityLocation = (AffairStep) selectableNodes.get(j);
        localArrayAdapter.add(localEntityLocation.stepName);
        j++;
      }
      localArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      stepsSpinner.setAdapter(localArrayAdapter);
    }
  }
}
