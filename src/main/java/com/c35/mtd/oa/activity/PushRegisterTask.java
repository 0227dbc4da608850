/*
 * Registers each account in a list for push, as a background task started from the settings screen
 * when push is switched on. onPreExecute disables the push preference so it cannot be toggled
 * during the run. doInBackground walks the list on a worker thread. onPostExecute turns the
 * preference back on, since the worker always reports true.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

import com.c35.mtd.oa.service.OAPushMessageReceiver;
import com.c35.mtd.oa.service.PushService;
import com.c35.mtd.oa.util.MailAddress;

import java.util.List;

final class PushRegisterTask extends AsyncTask {

    PushRegisterTask(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    private Boolean registerAccounts(List... params) {

        // Cancels any pending retry on the receiver's shared timer before the new registrations
        // start.
        OAPushMessageReceiver.retryTimer.cancel();
        List accounts = params[0];
        for (int i = 0; i < accounts.size(); i++) {
            MailAddress ma = (MailAddress) accounts.get(i);
            OAPushMessageReceiver.logToFile("OASettingActivity设置页面开启注册IPPush",
                    activity);
            // With three accounts the worker spends about 15 seconds sleeping, and the preference
            // stays disabled for all of that time.
            PushService.startPush(activity, ma, true);
            try {
                // 每条注册至少间隔5秒
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return Boolean.valueOf(true);

    }

    protected final void onPreExecute() {
        activity.pushNoticePreference.setSelectable(false);
        activity.pushNoticePreference.setEnabled(false);
    }

    @SuppressWarnings("unchecked")
	protected final Object doInBackground(Object... mas) {
        // The raw AsyncTask hands over Object varargs; the caller passes a one-element List array,
        // so params[0] is the account list.
        return registerAccounts((List[]) mas);
    }

    protected final void onPostExecute(Object result) {
        if (((Boolean) result).booleanValue()) {
            activity.pushNoticePreference.setSelectable(true);
            activity.pushNoticePreference.setEnabled(true);
        }
    }

    final SettingActivity activity;
}
