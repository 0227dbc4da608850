/*
 * Handles both login-screen buttons: with no active network and no connected mobile data it opens
 * the network settings screen; otherwise the login button refuses reserved admin names and needs a
 * mounted SD card before login starts, and any other button opens the quick experience.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;

final class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    public final void onClick(View view) {
        ConnectivityManager connMgr = (ConnectivityManager) this.activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        TelephonyManager phoneMgr = (TelephonyManager) this.activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        int phoneNetWorkInfo = phoneMgr.getDataState();
        // If the phone reports mobile data as connected while getActiveNetworkInfo is null, the
        // click does nothing at all.
        if (null == networkInfo) {
            if (phoneNetWorkInfo != TelephonyManager.DATA_CONNECTED) {
                NetSettinghActivity.launchIfOffline(this.activity);
            }
        } else {
            if (view.getId() == R.id.bt_login) {
                // The check is a substring match, so any username merely containing one of these
                // words, such as "myuseradmin", is rejected.
                if (this.activity.usernameEdit.getText().toString()
                        .contains("useradmin")
                        || this.activity.usernameEdit.getText().toString()
                                .contains("checkadmin")) {
                    ToastUtil.showToast(R.string.user_admin_notice);
                    return;
                }
                // Without a mounted SD card a dialog is shown in place of the login attempt.
                if (!StorageUtil.isSdCardMounted()) {
                    Dialog dialog = this.activity.buildNetworkDialog();
                    dialog.show();
                } else {
                    this.activity.attemptLogin();
                }
            } else {
                TwoQuickExperienceActivity.start(activity);
            }

        }
    }
}
