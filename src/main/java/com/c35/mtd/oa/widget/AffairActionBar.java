/*
 * Builds the custom title bar: a title with the current user name, a drop-down account list, a
 * "more" drop-down menu, and search, create and more buttons. The constructor attaches a small
 * listener class to each clickable view; each listener holds a back-reference and reads or writes
 * the package-private flags declared here. The two popups and the progress dialog are static, so
 * listeners and the static dismiss helpers can reach them without an instance. Each new
 * AffairActionBar replaces them.
 */
package com.c35.mtd.oa.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.database.UserDbHelper;

import java.util.List;
import java.util.Map;

/**
 * 事务助理自定义标题栏
 * 
 */
public final class AffairActionBar extends ActionBarHelper {
    /**
     * Adapter for the account list. refreshUserList replaces its data, and SettingToggleListener
     * redraws it when deleteMode flips.
     */
    UserListAdapter userListAdapter;
    /**
     * True while a popup opened by this bar is showing. The user-list and more-menu toggles both
     * set it and both dismiss listeners clear it, so the two popups share this one flag.
     */
    boolean userListShowing = false;
    /**
     * Guards against a second account action: the add and delete listeners set it, and
     * refreshUserList clears it.
     */
    boolean switchingAccount = false;
    /**
     * When true, every user-list row shows its delete icon and its count loses its right margin.
     */
    boolean deleteMode = false;

    private TextView titleText;
    private LinearLayout titleLayout2;
    private ProgressBar progressBar;
    private LinearLayout userNameLayout;
    private LayoutInflater layoutInflater;
    private ListView userListView;
    private ActionBarMenuItem moreButton;
    private ActionBarMenuItem searchDealButton;
    private ActionBarMenuItem searchOwnerButton;
    static PopupWindow moreMenuPopup;
    static PopupWindow userListPopup;
    /**
     * Set by AccountSwitchClickListener and closed by dismissProgressDialog; the field keeps its
     * last dialog after dismissal.
     */
    static ProgressDialog progressDialog;

    @SuppressWarnings({"deprecation", "static-access"})
    public AffairActionBar(final Context context) {
        super(context);

        // Runs before the adapter is created and before any list refresh queries
        // AffairDatabaseHelper.
        AffairDatabaseHelper.initialize(this.context);

        // 标题Layout
        layoutInflater = activity.getLayoutInflater();
        // The inflated layout replaces the default title through the base class; the progress bar,
        // name text and user-name area are then looked up inside it.
        titleLayout2 = (LinearLayout) this.layoutInflater.inflate(R.layout.actionbar_title_affairlist, null);
        super.setTitleView(titleLayout2);

        progressBar = (ProgressBar) titleLayout2.findViewById(R.id.titleProgressBar);
        titleText = (TextView) titleLayout2.findViewById(R.id.name);
        userNameLayout = (LinearLayout) titleLayout2.findViewById(R.id.userNameLayout);

        View userListContentView = layoutInflater.inflate(R.layout.user_list, null);
        LinearLayout userListUserInfo = (LinearLayout) userListContentView.findViewById(R.id.userInfoLayout);
        userListUserInfo.setOnClickListener(new UserInfoClickListener(this));

        TextView textView = (TextView) userListContentView.findViewById(R.id.textView);
        textView.setOnClickListener(new UserListCloseListener(this));

        ImageView setting = (ImageView) userListContentView.findViewById(R.id.setting);
        setting.setOnClickListener(new SettingToggleListener(this));

        userListView = (ListView) userListContentView.findViewById(R.id.userListView);
        userListAdapter = new UserListAdapter(this, this.context);
        userListView.setAdapter(userListAdapter);
        userListView.setFooterDividersEnabled(false);

        // 计算PopupWindow宽度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel width is screen density times the integer resource. For example, density 2.0 with
        // a value of 150 gives 300 px.
        int popupWidth = (int) (dm.density * this.context.getResources().getInteger(R.integer.popupWindowSize));

        // create the popup window
        int popupHeight = LayoutParams.WRAP_CONTENT;
        boolean focusable = false;
        // Created non-focusable. UserListTouchListener closes it on an outside touch, and
        // UserListDismissListener resets the shared showing flag.
        userListPopup = new PopupWindow(userListContentView, popupWidth, popupHeight, focusable);
        // Alpha 5 out of 255 makes the popup background nearly transparent.
        userListPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(5, 239, 239, 239)));
        userListPopup.setTouchInterceptor(new UserListTouchListener(this));
        userListPopup.setOnDismissListener(new UserListDismissListener(this));

        // 初始化当前活动用户显示
        refreshTitle();
        // 切换显示当前活动或全部用户列表
        userNameLayout.setOnClickListener(new UserListToggleListener(this));

        // more menu
        LinearLayout moreMenuContentView = (LinearLayout) layoutInflater.inflate(R.layout.pwindow_menumore, null);
        TextView myEfficiencyItem = (TextView) moreMenuContentView.findViewById(R.id.my_efficiency);
        TextView entrustItem = (TextView) moreMenuContentView.findViewById(R.id.flow_entrust);
        TextView settingItem = (TextView) moreMenuContentView.findViewById(R.id.menu_settings);
        myEfficiencyItem.setOnClickListener(new EfficiencyClickListener(this));
        entrustItem.setOnClickListener(new EntrustClickListener(this));
        settingItem.setOnClickListener(new SettingClickListener(this));

        int morePopupWidth = LayoutParams.WRAP_CONTENT;
        int morePopupHeight = LayoutParams.WRAP_CONTENT;
        boolean moreFocusable = false;
        // Built the same way as the user list, but its size wraps its content in both directions.
        moreMenuPopup = new PopupWindow(moreMenuContentView, morePopupWidth, morePopupHeight, moreFocusable);
        moreMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(5, 239, 239, 239)));
        moreMenuPopup.setTouchInterceptor(new MoreMenuTouchListener(this));
        moreMenuPopup.setOnDismissListener(new MoreMenuDismissListener(this));

        // 添加搜索按钮
        searchDealButton = new ActionBarMenuItem(this.context, R.drawable.search);
        searchDealButton.setOnClickListener(new SearchDealClickListener(this));
        super.addMenuItem(searchDealButton);

        // 添加搜索我发起的按钮
        searchOwnerButton = new ActionBarMenuItem(this.context, R.drawable.search);
        searchOwnerButton.setOnClickListener(new SearchOwnerClickListener(this));
        super.addMenuItem(searchOwnerButton);

        // 添加新建按钮
        ActionBarMenuItem flowPlusBtn = new ActionBarMenuItem(this.context, R.drawable.createaffair);
        flowPlusBtn.setOnClickListener(new CreateAffairClickListener(this));
        super.addMenuItem(flowPlusBtn);

        // 添加更多按钮
        moreButton = new ActionBarMenuItem(this.context, R.drawable.menu_more);
        moreButton.setOnClickListener(new MoreMenuClickListener(this));
        super.addMenuItem(moreButton);
    }

    /**
     * 发送指定action的广播
     * 
     * @param tag
     */
    public final void setTitleText(String tag) {
        // Leaves the title text unchanged. It broadcasts an Intent whose action is the given
        // string, for example "ACTION_FRESH_M".
        Intent intent = new Intent(tag);
        this.context.sendBroadcast(intent);
    }

    /**
     * 设置标题栏进度显示
     * 
     * @param show
     */
    public final void setProgressVisible(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    // 当切换账户后刷新userName
    public final void refreshTitle() {
        // Reads the current user's name from OAApp. It runs at construction and again after an
        // account switch.
        String name = OAApp.getUserName(this.context);
        titleText.setText(name);
    }

    // 根据标签页显示／隐藏搜索按钮
    public final void updateTabButtons(String tabTag) {
        // "affairDeal" shows only the deal search, "affairOwner" only the owner search, and any
        // other tag hides both; a null tag throws NullPointerException.
        if (tabTag.equals("affairDeal")) {
            searchDealButton.setVisibility(View.VISIBLE);
            searchOwnerButton.setVisibility(View.GONE);
        } else if (tabTag.equals("affairOwner")) {
            searchDealButton.setVisibility(View.GONE);
            searchOwnerButton.setVisibility(View.VISIBLE);
        } else {
            searchDealButton.setVisibility(View.GONE);
            searchOwnerButton.setVisibility(View.GONE);
        }
    }

    public final void refreshUserList() {
        // Reloads only while the user list is showing. Accounts come from UserDbHelper and
        // per-address counts from AffairDatabaseHelper; both go into the adapter before
        // notifyDataSetChanged redraws the rows.
        if (userListPopup != null && userListPopup.isShowing()) {
            List accounts = UserDbHelper.getInstance(this.context).getAllUsers();
            Map unreadCounts = AffairDatabaseHelper.countPendingByUser(accounts);
            userListAdapter.unreadCounts = unreadCounts;
            userListAdapter.accounts = accounts;
            userListAdapter.notifyDataSetChanged();
        }
        // The guard is cleared on every call, even when the list is hidden, so a later add or
        // delete tap works again.
        switchingAccount = false;
    }

    /**
     * Closes at most one popup per call, checking the user list first. Returns true if it closed
     * one, and false when neither popup exists or is showing.
     */
    public static synchronized boolean dismissPopups() {
        boolean ifPopup = false;
        if (userListPopup != null && userListPopup.isShowing()) {
            userListPopup.dismiss();
            ifPopup = true;
        } else if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
            ifPopup = true;
        }
        return ifPopup;
    }

    public static void dismissProgressDialog() {
        // Null until an account switch has shown a dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
