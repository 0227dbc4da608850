/*
 * Switches the active account when a user-list row is tapped. It shows a progress dialog stored in
 * AffairActionBar's static field, passes the id to OAApp, sends refresh broadcasts chosen by the
 * current tab, then refreshes the title and closes the user list.
 */
package com.c35.mtd.oa.widget;

import android.app.ProgressDialog;
import android.view.View;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.MainActivity;

final class AccountSwitchClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    private final String accountId;

    AccountSwitchClickListener(UserListAdapter adapter, String emailAddress) {
        this.adapter = adapter;
        accountId = emailAddress;
    }

    @Override
    public final void onClick(View v) {
        // Tapping the row of the account that is already current does nothing, and no dialog
        // appears.
        if (!OAApp.isCurrentUser(adapter.context, accountId)) {
            AffairActionBar.progressDialog = ProgressDialog.show(adapter.context, "",
                    adapter.context.getString(R.string.account_changing, accountId), true);

            OAApp.deleteUser(adapter.context, accountId);

            // 发送广播，让各标签页按切换后的账户刷新提醒数
            MainActivity mainActivity = (MainActivity) adapter.context;
            // The cast assumes the adapter's context is a MainActivity; any other context throws
            // ClassCastException here.
            String tag = mainActivity.getTabHost().getCurrentTabTag(); // 获取当前标签

            // For each known tab, that tab's own action goes through setTitleText, which
            // broadcasts it, and the other two go through refreshCount; an unknown tag sends
            // nothing.
            if (tag.equals("affairDeal")) {
                adapter.actionBar.setTitleText("ACTION_FRESH_CHANGE_P");

                mainActivity.refreshCount("ACTION_FRESH_M");
                mainActivity.refreshCount("ACTION_FRESH_N");
            } else if (tag.equals("affairOwner")) {
                adapter.actionBar.setTitleText("ACTION_FRESH_M");

                mainActivity.refreshCount("ACTION_FRESH_P");
                mainActivity.refreshCount("ACTION_FRESH_N");
            } else if (tag.equals("companyNotice")) {
                adapter.actionBar.setTitleText("ACTION_FRESH_N");

                mainActivity.refreshCount("ACTION_FRESH_P");
                mainActivity.refreshCount("ACTION_FRESH_M");
            }

            // 刷新标题栏、关闭用户列表显示
            adapter.actionBar.refreshTitle();
            AffairActionBar.userListPopup.dismiss();
        }
    }
}
