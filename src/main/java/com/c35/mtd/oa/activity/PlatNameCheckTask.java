/*
 * Checks a requested platform name with the server and acts on the answer: onPreExecute builds the
 * full name from the input and shows dialog 13, doInBackground queries the server and sets
 * activity.loading from the reply's flag, and onPostExecute either asks the user to confirm, saves
 * the name at once, or shows a failure toast. Results are 11 for an answered check, 12 for a
 * server failure and 4 for no response.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.CheckResponse;
import com.c35.mtd.oa.util.ActivityStack;
import com.c35.mtd.oa.util.ToastUtil;

// 检测平台域名的Task
final class PlatNameCheckTask extends AsyncTask {
    /**
     * Holds the activity whose fields this task reads and writes. onPreExecute sets platformName on
     * the UI thread, doInBackground sets loading off it, and onPostExecute reads them.
     */
    final InputPlatNameActivity activity;
    String statusText = "";
    /**
     * Trimmed text typed by the user, kept for the confirmation message after platName has the
     * suffix added.
     */
    String inputName = "";

    PlatNameCheckTask(InputPlatNameActivity platname) {
        super();
        this.activity = platname;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        CheckResponse cr = ServerApi.getInstance(activity).getExperienceDomain(activity.platName);
        if (cr != null) {
            statusText = cr.message;
            if (cr.isSuccess()) {
                // Only flag "1" sets loading true, which leads to the confirmation dialog; it also
                // replaces statusText with the check's value. Any other flag clears loading, so a
                // true left from an earlier run cannot linger.
                if (cr.check.getFlag().equals("1")) {
                    statusText = cr.check.getValue();
                    activity.loading = true;
                    return 11;
                } else {
                    activity.loading = false;
                    return 11;
                }
            } else
                return 12;
        } else {
            return 4;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Dialog 13 is the one shown in onPreExecute, removed only while it is still showing.
        if (activity.loadingDialog != null) {
            if (activity.loadingDialog.isShowing())
                activity.removeDialog(13);
        }
        switch ((Integer) result) {
            // 可以开通（可能平台已经存在）
            case 11:
                // Confirming hands over to PlatNameConfirmListener, which stores isplatname_flag
                // "1"; cancelling only dismisses the dialog and the user stays on the input
                // screen.
                if (activity.loading) {
                    final Dialog alert = new Dialog(activity,
                            android.R.style.Theme_Translucent_NoTitleBar);
                    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alert.setContentView(R.layout.ok_cancel_dialog);
                    TextView title = (TextView) alert.findViewById(R.id.alert_title);
                    title.setText(R.string.noticetitle);
                    TextView mText = (TextView) alert.findViewById(R.id.alert_info);
                    mText.setText(activity.getString(R.string.platname_exist, inputName));
                    Button btn_sure = (Button) alert.findViewById(R.id.sure_bt);
                    btn_sure.setText(R.string.open_plat_yes);
                    btn_sure.setOnClickListener(new PlatNameConfirmListener(this));

                    Button btn_cancel = (Button) alert.findViewById(R.id.cancel_bt);
                    btn_cancel.setText(R.string.open_plat_no);
                    btn_cancel.setOnClickListener(new DismissDialogListener2(this, alert));
                    alert.show();
                } else {
                    // 直接保存新平台信息
                    SharedPreferences settings = activity.getSharedPreferences("oa_version", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("platname_flag", activity.platName);
                    //记录云户没有使用的标志
                    editor.putString("isplatname_flag", "0");
                    editor.commit();
                    FinishPlatformActivity.launch(activity);
                    ActivityStack.getInstance().finishActivity(activity);
                }
                break;
            case 12:
                ToastUtil.showToast(R.string.quick_open_failed);
                break;
            case 4:
                ToastUtil.showToast(R.string.connect_server_fail);
                break;

        }
        // The open button is re-enabled for every result.
        activity.openButton.setClickable(true);

    }

    @Override
    protected final void onPreExecute() {
        inputName = activity.nameInput.getText().toString().trim();
        // For example, input " acme " is trimmed to "acme" and platName becomes
        // "acme.platform.example".
        activity.platName = inputName + ".platform.example";
        activity.showDialog(13);
    }
}
