/*
 * Leaves quick-experience mode by resetting a stored flag, opening the login screen and finishing
 * this activity through the shared activity stack, in that order.
 */
package com.c35.mtd.oa.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.c35.mtd.oa.util.ActivityStack;

// 清除平台选择标记并跳转到登录界面
final class QuickExperienceLogoutListener implements View.OnClickListener {
   
    private final SharedPreferences.Editor editor;

    private TwoQuickExperienceActivity activity;
    
    QuickExperienceLogoutListener(TwoQuickExperienceActivity activity, SharedPreferences.Editor editor) {
        this.editor = editor;
        this.activity = activity;
    }

    public final void onClick(View v) {

        // commit writes synchronously, so the blank flag is stored before the login screen starts.
        editor.putString("selectplat_flag", "");
        editor.commit();
        // 登录界面
        LoginActivity.start(activity);
        // 结束当前界面
        ActivityStack.getInstance().finishActivity(activity);
    }
    
}
