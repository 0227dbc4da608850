/*
 * Confirm button on the password keypad, driving a small state machine kept in SetKeyActivity
 * fields. If a password already exists, the entry must first match savedPassword, and repeated
 * misses lead to InputPasswordActivity in reset mode. Otherwise the first entry is stashed in
 * input and the user must type it again. A matching second entry is committed under safe_password,
 * the widget service is asked to clear its safe state, and the screen closes.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.service.OAWidgetService;
import com.c35.mtd.oa.util.ToastUtil;

final class SetKeyConfirmClickListener implements android.view.View.OnClickListener {

    SetKeyConfirmClickListener(SetKeyActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        String password = activity.passwordEdit.getText().toString().trim();
        // Because of trim, an entry of only spaces counts as empty and is rejected here.
        if ("".equals(password)) {
            ToastUtil.showToast(R.string.password_empty);
            return;
        }
        // an existing password has to be confirmed before a new one is set
        if (activity.hasPassword) {
            // A correct match clears hasPassword, so the next press takes the two-entry path below
            // instead of this check.
            if (activity.savedPassword.equals(password)) {
                activity.passwordEdit.setText(activity.input);
                activity.passwordEdit.setHint(R.string.hint_one);
                SetKeyActivity.clearHasPassword(activity);
                return;
            } else {
            	// digitCount tallies wrong confirmations: the first and second misses show an
            	// error toast, and the third opens the reset screen.
            	activity.digitCount++;
            	if (activity.digitCount > 2) {
            		InputPasswordActivity.launchWithAction(activity, "reset");
            	} else {
            		ToastUtil.showToast(R.string.password_error);
            	}
                return;
            }
        }
        // inputReady tells the two steps apart: false means this press is the first entry, true
        // means it must repeat input.
        if (activity.inputReady) {
            if (activity.input.equals(password)) {
                SharedPreferences.Editor passwdEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                passwdEditor.putString("safe_password", activity.input);
                passwdEditor.commit();
                ToastUtil.showToast((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.set_success)))).append(" ").append(activity.input).toString());
                Intent safeClearIntent = new Intent("com.android.widget.SAFE_CLEAR");
                safeClearIntent.setClass(activity, OAWidgetService.class);
                activity.startService(safeClearIntent);
                activity.finish();
            } else {
                ToastUtil.showToast(R.string.password_not_same);
                activity.passwordEdit.setText("");
                activity.passwordEdit.setHint(R.string.hint_one);
                // A mismatch drops back to the first-entry step, so both entries must be typed
                // again.
                activity.inputReady = false;
            }
        } else {
            activity.input = password;
            activity.passwordEdit.setText("");
            activity.passwordEdit.setHint(R.string.hint_two);
            activity.inputReady = true;
        }
    }

    final SetKeyActivity activity;
}
