/*
 * Opens the add-account screen from the user list's info row. The switchingAccount guard lets only
 * the first tap launch it until refreshUserList resets the flag.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.activity.AccountAddActivity;

final class UserInfoClickListener implements View.OnClickListener {
    final AffairActionBar actionBar;

    UserInfoClickListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v) {
        if (!actionBar.switchingAccount) {
            actionBar.switchingAccount = true;
            AccountAddActivity.launch(this.actionBar.context);
        }
    }
}
