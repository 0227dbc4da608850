/*
 * Unsubscribes each mail address from push in the background while the push-notice preference is
 * disabled, then re-enables the preference. The first execute parameter must be a List of mail
 * addresses. Each address gets a startPush call with false, with five seconds between calls.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

import com.c35.mtd.oa.service.OAPushMessageReceiver;
import com.c35.mtd.oa.service.PushService;

import java.util.List;

/**
* 配置推送服务异步任务类
*/
final class PushSettingTask extends AsyncTask {

    private SettingActivity activity;

    PushSettingTask(SettingActivity menu) {
        this.activity = menu;
    }

    protected void onPreExecute() {
        //禁用推送设置
        this.activity.pushNoticePreference.setSelectable(false);
        this.activity.pushNoticePreference.setEnabled(false);
    }

    protected Object doInBackground(Object... params) {
        // The cast needs params to be a real List array, for example execute(new
        // List[]{addresses}); an Object array holding a list would fail the cast.
        return this.sendPushMessages((List[])params);
    }

    protected void onPostExecute(Object result) {

        // sendPushMessages returns true whenever it completes, so the preference is re-enabled
        // after every finished run.
        if ((Boolean)result) {
            this.activity.pushNoticePreference.setSelectable(true);
            this.activity.pushNoticePreference.setEnabled(true);
        }
    }

    private Boolean sendPushMessages(List... list) {

        //禁用定时器
        OAPushMessageReceiver.retryTimer.cancel();

        List<com.c35.mtd.oa.util.MailAddress> mailList = list[0];
        for (int i = 0; i < mailList.size(); i++) {
            com.c35.mtd.oa.util.MailAddress mailAddress = mailList.get(i);
            OAPushMessageReceiver.logToFile("OASettingActivity" + "退订IPPush", this.activity);
            PushService.startPush(this.activity, mailAddress, false);
            try {
                // For example, three addresses keep the preference disabled for about fifteen
                // seconds; an interrupt is only printed, and the loop moves on.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return true;
    }    
}
