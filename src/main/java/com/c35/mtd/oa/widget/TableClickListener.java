/*
 * Opens TableActivity for an embedded table field, except in view mode 3, where a toast is shown
 * instead.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.TableActivity;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.util.ToastUtil;

final class TableClickListener implements View.OnClickListener {
    final AffairInfoView affairView;
    private final FormItem field;

    TableClickListener(AffairInfoView affairInfoView, FormItem formItem) {
        this.affairView = affairInfoView;
        this.field = formItem;
    }

    public final void onClick(View v) {
        // Any mode other than 3 opens the table, and the field itself is passed to
        // TableActivity.start.
        if (this.affairView.viewMode != 3) {
            TableActivity.start(this.affairView.context, this.field);
        } else {
            ToastUtil.showToast((int) R.string.not_support_embeddedable);
        }
    }
}
