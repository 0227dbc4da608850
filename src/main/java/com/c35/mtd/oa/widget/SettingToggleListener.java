/*
 * Flips the bar's deleteMode and redraws the account list, so each tap on the setting icon shows
 * or hides every row's delete icon.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class SettingToggleListener implements View.OnClickListener {
    final AffairActionBar actionBar;

    SettingToggleListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v) {
        actionBar.deleteMode = !actionBar.deleteMode;
        actionBar.userListAdapter.notifyDataSetChanged();
    }
}
