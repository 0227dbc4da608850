/*
 * Opens the refuse form through view.showRefuseForm(), ignoring every tap until view.affair has
 * been set.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class CollapseClickListener implements View.OnClickListener {
    final AffairInfoView view;

    CollapseClickListener(AffairInfoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.affair == null) {
            return;
        }
        // 弹出点击事件
        view.showRefuseForm();
    }

}
