/*
 * Click handler for a dialog button: it closes the dialog first and then calls the activity's
 * submit again.
 */
package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 创建用户失败后继续创建
 */
final class ContinueCreateUserListener implements View.OnClickListener {
    final FinishPlatformActivity activity;
    private final Dialog dialog;

    ContinueCreateUserListener(FinishPlatformActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.submit();
    }
}
