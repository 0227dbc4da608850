/*
 * Confirm button of the dialog PlatNameCheckTask shows when the name check returns flag "1": it
 * records the full platform name with isplatname_flag "1" in the "oa_version" preferences, opens
 * FinishPlatformActivity and finishes the name input screen.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.c35.mtd.oa.util.ActivityStack;

final class PlatNameConfirmListener implements View.OnClickListener {
    final PlatNameCheckTask task;

    PlatNameConfirmListener(PlatNameCheckTask platnametask) {
        this.task = platnametask;
    }

    @Override
    public final void onClick(View v) {
        // 保存平台信息
        SharedPreferences settings = task.activity.getSharedPreferences("oa_version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("platname_flag", task.activity.platName);
        //记录云户域名已使用的标志
        editor.putString("isplatname_flag", "1");
        editor.commit();
        FinishPlatformActivity.launch(task.activity);
        ActivityStack.getInstance().finishActivity(task.activity);
    }
}
