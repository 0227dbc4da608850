/*
 * Routes the two quick-experience buttons once a network is available: person_experience starts
 * the experience login, and any other button opens the platform-name entry screen. With no active
 * network and mobile data not connected, it opens network settings instead.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.c35.mtd.oa.R;

final class QuickExperienceClickListener implements View.OnClickListener {
    
    private TwoQuickExperienceActivity activity;
    
    QuickExperienceClickListener(TwoQuickExperienceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ConnectivityManager manager = (ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo network = manager.getActiveNetworkInfo();

        TelephonyManager phoneManager = (TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE);
        int state = phoneManager.getDataState();

        if (network == null) {
            // No active network while mobile data reports connected does nothing.
            if (state != TelephonyManager.DATA_CONNECTED) {
                //网络不通时进入网络设置
                NetSettinghActivity.launchIfOffline(this.activity);
            }
        } else {
            if (v.getId() == R.id.person_experience) {
                TwoQuickExperienceActivity.startExperienceLogin(this.activity);
            } else {
                //进入单位申请
                InputPlatNameActivity.launch(this.activity);
            }
        }
    }
}
