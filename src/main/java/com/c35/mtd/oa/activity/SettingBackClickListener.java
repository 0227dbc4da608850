/*
 * Back button on the settings screen; a click simply finishes SettingActivity.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class SettingBackClickListener
    implements android.view.View.OnClickListener {

    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }

    final SettingActivity activity;
}
