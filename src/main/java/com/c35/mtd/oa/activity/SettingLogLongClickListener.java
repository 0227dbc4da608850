package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.view.View;

/**
 * A long press starts LogActivity, and the listener returns false, leaving the long click
 * unconsumed.
 */
final class SettingLogLongClickListener
    implements android.view.View.OnLongClickListener {

	SettingLogLongClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        Intent newIntent = new Intent(activity, LogActivity.class);
        activity.startActivity(newIntent);
        return false;
    }

    final SettingActivity activity;


}
