/*
 * Logs in again with the account from the change-password screen and, on success, saves the
 * refreshed account and may start push. doInBackground returns a state that onPostExecute turns
 * into a toast: 2 for success, 3 for login failure and 4 for no server response. onPreExecute
 * shows the activity's progress dialog. The failure states cancel it, while success finishes the
 * activity instead.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.LoginResponse;
import com.c35.mtd.oa.service.OAPushMessageReceiver;
import com.c35.mtd.oa.service.PushService;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.PushConfigStore;
import com.c35.mtd.oa.util.ToastUtil;

/**
 * 异步请求修改密码
 */
final class PasswordChangeTask extends AsyncTask<Object, Object, Object> {

    /**
     * 修改密码页面
     */
    final ChangePasswordActivity activity;

    /**
     * 错误信息
     */
    String errorMessage = "";

    /**
     * 错误码
     */
    int errorCode = 0;
    
    /**
     * PasswordChangeTask的构造函数
     * 
     * @param changepasswordactivity 修改密码页面
     */
    PasswordChangeTask(final ChangePasswordActivity changepasswordactivity) {
        activity = changepasswordactivity;
    }

    @Override
    protected final Object doInBackground(
            final Object[] params) {
        // State 3 is the default, so a null address and a rejected login both report failure.
        int axaState = 3;
        // Only the first parameter is read.
        MailAddress mailAddress = ((MailAddress[]) params)[0];
        if (mailAddress != null) {
            LoginResponse loginResponse = ServerApi.getInstance(this.activity).login(
                            mailAddress.account, mailAddress.password, mailAddress.domain);
            // A null response means no server reply and gives state 4; a non-null but unsuccessful
            // response stays at state 3.
            if (loginResponse != null) {
                //登录成功
                if (loginResponse.isSuccess()) {
                    PushConfigStore.getInstance(this.activity).putString(
                            "login_flag", "login");
                    mailAddress.nickname = "1";
                    mailAddress.remark = loginResponse.realName;
                    //用户登录名为邮箱地址
                    int index = loginResponse.userName.indexOf("@");
                    if (index != -1) {
                        mailAddress.account = loginResponse.userName.substring(0, index);
                    }
                    mailAddress.address = loginResponse.userName;
                    this.activity.saveServerAccount(mailAddress);
                    axaState = 2;
                    //IPPush
                    if (activity.account.appCode.equals("1")) {
                        // Push registration starts only when the account's appCode is "1".
                        OAPushMessageReceiver.logToFile("ChangePasswordActivity修改密码，注册IPPush", this.activity);
                        PushService.startPush(this.activity, mailAddress, true);
                    }

                }
                // The response code is kept for both success and failure; onPostExecute reads it
                // only in state 3.
                errorCode = loginResponse.code;
            } else {
                axaState = 4;
            }
        }
        return axaState;
    }

    @Override
    protected final void onPostExecute(
            final Object result) {
        // This runs on the UI thread with the value returned from doInBackground.
        int i = ((Integer) result).intValue();
        switch (i) {
        case 2:
            ToastUtil.showToast(R.string.change_password_ok);
            activity.finish();
            break;
        case 3:
            if (errorMessage.equals("")) {
                // A non-empty errorMessage takes precedence. Otherwise, code 12901 gives the
                // user-info error toast and any other code the connection-failure toast.
                if (errorCode == 12901) {
                    ToastUtil.showToast(R.string.user_info_error);
                } else {
                    ToastUtil.showToast(R.string.connect_server_fail);
                }
            } else {
                ToastUtil.showToast(errorMessage);
            }
            activity.progressDialog.cancel();
            break;
        case 4:
            ToastUtil.showToast(R.string.connect_server_fail);
            activity.progressDialog.cancel();
            break;
        default:
            break;
        }
        
    }

    @Override
    protected final void onPreExecute() {
        // The dialog is shown on the UI thread before the login request starts in the background.
        activity.progressDialog.show();
    }
}
