/*
 * Branches on safePreference.isChecked(), which still holds the old state when this listener runs
 * on that checkbox. Going from unchecked to checked opens SetKeyActivity if no password is saved,
 * switches the preview reminder off, and sends SAFE_CLEAR to OAWidgetService. Going from checked
 * to unchecked sends UPDATE_OAWIDGET to the same service instead.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.service.OAWidgetService;
import com.c35.mtd.oa.util.ToastUtil;

final class SettingSafeModeChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener {

	SettingSafeModeChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!activity.safePreference.isChecked()) {
            // A missing safe_password reads back as the empty default, which opens the
            // set-password screen before safe mode takes effect.
            boolean openByDefault = "".equals(PreferenceManager.getDefaultSharedPreferences(activity).getString("safe_password", ""));
            if (openByDefault)
                SetKeyActivity.start(activity);
            // Safe mode and the preview reminder are not left on together: the reminder is
            // unticked and a toast explains it.
            if (activity.previewRemindPreference.isChecked()) {
                activity.previewRemindPreference.setChecked(false);
                ToastUtil.showToast(R.string.safe_open);
            }
            Intent safeClearIntent = new Intent("com.android.widget.SAFE_CLEAR");
            safeClearIntent.setClass(activity, OAWidgetService.class);
            activity.startService(safeClearIntent);
        } else {
            Intent intent = new Intent("com.android.widget.UPDATE_OAWIDGET");
            intent.setClass(activity, OAWidgetService.class);
            activity.startService(intent);
        }
        return true;
    }

    final SettingActivity activity;
}
