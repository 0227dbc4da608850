/*
 * Shows a form for creating a user on a platform; submitting builds a MailAddress from the user
 * name (run through StringUtil.removeSpaces), the password and platformName, then starts
 * CheckUserTask. initViews writes a finish flag to the "oa_version" preferences, reloads
 * platformName and its flag from there when platformName is empty, and wires the finish button.
 * Typed text and focus survive a configuration change: they are copied to static fields, the
 * layout is rebuilt, and the values are written back. The back key does nothing until
 * setBackAllowed has been called; after that it shows a continue-or-leave dialog whose text
 * depends on a stored create-user flag.
 */
package com.c35.mtd.oa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.StringUtil;
import com.c35.mtd.oa.widget.ActionBarHelper;

/**
 * 开通平台页面 表单提交 页面
 */
public class FinishPlatformActivity extends BaseActivity {
    EditText usernameEdit;
    EditText passwordEdit;
    EditText phoneEdit;

    Button finishButton;

    private TextView successTipsView;
    /**
     * These are static, so values set here persist across instances; an empty platformName
     * triggers a reload from preferences in initViews, and a flag of "1" shows the join tips.
     */
    static String platformName = "";
    static String platformNameFlag = "0";
    private TextView useridView;

    ProgressDialog progressDialog;
    MailAddress mailAddress = null;
    boolean submitting = false;
    boolean userExists = false;
    /**
     * Set only through setBackAllowed; while it is false the back key is consumed with no action.
     */
    boolean backAllowed = false;

    /**
     * Used only inside onConfigurationChanged to carry field text from the old views to the new
     * ones.
     */
    private static String savedUserName;
    private static String savedPassword;
    private static String savedPhone;

    private TextView titleText;
    

    public static void launch(Context context) {
        Intent intent = new Intent(context, FinishPlatformActivity.class);
        // If an instance already exists in the task, the activities above it are removed and that
        // instance is reused.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 创建没有SD卡时的提示对话框
     */
    static Dialog createNoSdcardDialog(FinishPlatformActivity activity) {
        // Each button gets its own listener that holds the activity.
        return new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(activity.getString(R.string.no_sdcard)).setMessage(activity.getString(R.string.save_moblie))
                .setPositiveButton(android.R.string.ok, new NoSdcardConfirmListener(activity))
                .setNegativeButton(android.R.string.cancel, new NoSdcardCancelListener(activity)).create();
    }

    private void initViews() {
        // Mode 0 is private; commit writes synchronously, so the flag is stored before initViews
        // continues.
        SharedPreferences preferences = getSharedPreferences("oa_version", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("finishplat_flag", "finish");
        editor.commit();

        // 平台名称为空时从配置中读取
        if ("".equals(platformName)) {
            // Both values are read together, so platformNameFlag always matches the platformName
            // stored alongside it.
            platformName = getSharedPreferences("oa_version", 0).getString("platname_flag", "");
            platformNameFlag = getSharedPreferences("oa_version", 0).getString("isplatname_flag", "");
        }

        successTipsView = (TextView) findViewById(R.id.cloud_count_success_tips);
        // The tips text changes only when the flag is "1"; otherwise the layout's own text stays.
        if ("1".equals(platformNameFlag)) {
            String temp = getString(R.string.join_platform_tips, platformName);
            successTipsView.setText(temp);
        }

        useridView = (TextView) this.findViewById(R.id.input_userid);

        // 将“用户名”后面的括号提示文字设置为灰色字体
        StringBuffer tempUserId = new StringBuffer();
        tempUserId.append(getString(R.string.input_userid));
        tempUserId.append(getString(R.string.input_userid_needed));
        SpannableString sp = new SpannableString(tempUserId.toString());
        // Grays the text from the first full-width opening parenthesis to the last closing one
        // inclusive; the combined strings must contain both, because setSpan rejects a negative
        // start.
        int startIndex = tempUserId.toString().indexOf("（");
        int endIndex = tempUserId.toString().lastIndexOf("）") + 1;
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        useridView.setText(sp);

        usernameEdit = (EditText) findViewById(R.id.et_input_username);
        usernameEdit.requestFocus();
        passwordEdit = (EditText) findViewById(R.id.et_input_password);
        phoneEdit = (EditText) findViewById(R.id.et_input_phone);

        finishButton = (Button) findViewById(R.id.bt_finish);
        finishButton.setOnClickListener(finishClickListener);
    }

    static void setBackAllowed(FinishPlatformActivity activity) {
        activity.backAllowed = true;
    }

    /**
     * 提交
     */
    final void submit() {
        // Spaces are handled only for the user name, and the password is taken exactly as typed.
        // The finish button is made unclickable before CheckUserTask starts, so repeated taps
        // cannot start more checks.
        String userName = StringUtil.removeSpaces(usernameEdit.getText().toString());
        String password = passwordEdit.getText().toString();
        mailAddress = new MailAddress(userName, password, FinishPlatformActivity.platformName);
        finishButton.setClickable(false);
        
        new CheckUserTask(this).execute();

        // 隐藏键盘
        hideKeyboard();
    }

    /**
     * Created in a field initializer, so it exists before initViews attaches it to the finish
     * button.
     */
    View.OnClickListener finishClickListener = new FinishButtonClickListener(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this instead of restarting the activity for the changes the manifest
        // declares, so the layout must be rebuilt here. initViews replaces the view fields, which
        // is why text and focus are read from the old views first.
        super.onConfigurationChanged(newConfig);
        // 保存当前EditText中输入的内容（用于屏幕旋转）
        savedUserName = usernameEdit.getText().toString();
        savedPassword = passwordEdit.getText().toString();
        savedPhone = phoneEdit.getText().toString();

        // 记住哪个EditText当前是获得了焦点的
        boolean hasfocusUserName = usernameEdit.isFocused();
        boolean hasfocusPassword = passwordEdit.isFocused();
        boolean hasfocusPhone = phoneEdit.isFocused();

        setContentView(R.layout.finish_platform);
        initViews();

        // 恢复输入焦点
        if (hasfocusUserName) {
            usernameEdit.requestFocus();
        }
        if (hasfocusPassword) {
            passwordEdit.requestFocus();
        }
        if (hasfocusPhone) {
            phoneEdit.requestFocus();
        }

        // 恢复已经输入的内容
        usernameEdit.setText(savedUserName);
        passwordEdit.setText(savedPassword);
        phoneEdit.setText(savedPhone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.finish_platform);
        // 将activity加入activity的栈中
        ActivityStack.getInstance();
        ActivityStack.pushActivity(this);

        LayoutInflater inflater = getLayoutInflater();
        LinearLayout titleView = (LinearLayout) inflater.inflate(R.layout.actionbar_title_cloud_office, null);
        titleText = (TextView) titleView.findViewById(R.id.cloud_office_title);
        titleText.setText(R.string.create_user);
        ActionBarHelper helper = new ActionBarHelper(this);
        helper.setTitleView(titleView);
        helper.setHomeUpListener(null, View.GONE, View.GONE, View.GONE);

        initViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Both ids store the dialog in progressDialog, so only the most recently created one is
        // referenced; any other id returns null.
        switch (id) {
        case 1:
            progressDialog = createProgressDialog(getString(R.string.switch_activity_dlg_login), false);
            return progressDialog;
        case 13:
            progressDialog = createProgressDialog(getString(R.string.create_user_loading), false);
            return progressDialog;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Only after setBackAllowed has run. A stored iscreateuser_flag of "1" shows the
            // create-user-failed text with a continue listener; otherwise it shows the
            // login-failed text with a retry listener. Both dialogs offer leaving through
            // CancelLoginListener wrapping a new LoginTask, and the method then returns false.
            if (backAllowed) {
                String iscreateuserFlag = getSharedPreferences("oa_version", 0).getString("iscreateuser_flag", "");
                if ("1".equals(iscreateuserFlag)) {
                    final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ok_cancel_dialog);

                    TextView titleViewDialog = (TextView) dialog.findViewById(R.id.alert_title);
                    titleViewDialog.setText(R.string.noticetitle);
                    TextView titleView = (TextView) dialog.findViewById(R.id.alert_info);
                    titleView.setText(getString(R.string.create_user_failed));
                    Button buttonUsePersonal = (Button) dialog.findViewById(R.id.sure_bt);
                    buttonUsePersonal.setText(R.string.open_plat_continue);
                    buttonUsePersonal.setOnClickListener(new ContinueCreateUserListener(this, dialog));

                    Button buttonNotUse = (Button) dialog.findViewById(R.id.cancel_bt);
                    buttonNotUse.setText(R.string.open_plat_leave);
                    buttonNotUse.setOnClickListener(new CancelLoginListener(new LoginTask(this)));

                    dialog.show();
                } else {
                    final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ok_cancel_dialog);

                    TextView titleViewDialog = (TextView) dialog.findViewById(R.id.alert_title);
                    titleViewDialog.setText(R.string.noticetitle);
                    TextView titleView = (TextView) dialog.findViewById(R.id.alert_info);
                    titleView.setText(getString(R.string.userlogin_failed));
                    Button buttonUsePersonal = (Button) dialog.findViewById(R.id.sure_bt);
                    buttonUsePersonal.setText(R.string.open_plat_continue);
                    buttonUsePersonal.setOnClickListener(new RetryLoginListener(new LoginTask(this), dialog));

                    Button buttonNotUse = (Button) dialog.findViewById(R.id.cancel_bt);
                    buttonNotUse.setText(R.string.open_plat_leave);
                    buttonNotUse.setOnClickListener(new CancelLoginListener(new LoginTask(this)));

                    dialog.show();
                }
                isHandled = false;
            }

            break;
        default:
            isHandled = super.onKeyDown(keyCode, event);
            break;
        }
        return isHandled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
