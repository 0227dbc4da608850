/*
 * Handles the finish button: when StorageUtil reports no mounted SD card it shows the activity's
 * no-SD-card dialog, otherwise it calls submit on the activity straight away.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.util.StorageUtil;

/**
 * 完成按钮：没有SD卡时先提示，否则提交
 */
final class FinishButtonClickListener implements View.OnClickListener {
    final FinishPlatformActivity activity;

    FinishButtonClickListener(FinishPlatformActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!StorageUtil.isSdCardMounted()) {
            FinishPlatformActivity.createNoSdcardDialog(activity).show();
        } else {
            activity.submit();
        }
    }
}
