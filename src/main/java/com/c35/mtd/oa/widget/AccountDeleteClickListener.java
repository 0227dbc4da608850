/*
 * Launches the account-delete screen for one row's account when its delete icon is tapped. The
 * action bar's switchingAccount flag acts as a guard, so repeated taps open the screen only once
 * until refreshUserList clears the flag.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.activity.AccountDeleteActivity;
import com.c35.mtd.oa.util.MailAddress;

final class AccountDeleteClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    private final MailAddress account;

    AccountDeleteClickListener(UserListAdapter adapter, MailAddress account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public final void onClick(View v) {
        if (!adapter.actionBar.switchingAccount) {
            adapter.actionBar.switchingAccount = true;
            AccountDeleteActivity.launch(adapter.context, account.address);
        }
    }
}
