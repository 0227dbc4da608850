/*
 * Opens the contact screen for the creator of the loaded affair, passing the creator's name,
 * urgency, the user's domain and the creator id through a TaskItem. Nothing happens if no affair
 * is loaded, if the creator name equals "我", or if the context is null.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.activity.ContactActivity;
import com.c35.mtd.oa.entity.TaskItem;

final class ContactClickListener2 implements View.OnClickListener {
    final AffairInfoView affairView;

    ContactClickListener2(AffairInfoView affairInfoView) {
        this.affairView = affairInfoView;
    }

    public final void onClick(View v) {
        TaskItem item = new TaskItem();
        if (this.affairView.affair != null) {
            item.extra = this.affairView.affair.creatorName;
            item.urgency = this.affairView.affair.urgency;
            item.creator = this.affairView.affair.creator;
            // The cast happens before the null check, which is fine because a null context casts
            // to null without error.
            AffairDetailActivity affairActivity = (AffairDetailActivity) this.affairView.context;
            if (!"我".equals(this.affairView.affair.creatorName) && affairActivity != null) {
                ContactActivity.start(this.affairView.context, item.extra, item.urgency, OAApp.getUserDomain(this.affairView.context), item.creator);
            }
        }
    }
}
