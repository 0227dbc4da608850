/*
 * In test mode, clicking a row's launch-reason text shows the app's floating view for the affair's
 * queryKey.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.entity.TaskItem;

final class AffairSendClickListener implements View.OnClickListener {


    final AffairListAdapter2 adapter;
    
    private final TaskItem affair;
    
    AffairSendClickListener(
            final AffairListAdapter2 paramAdapter, 
            final TaskItem paramAffair) {
        this.adapter = paramAdapter;
        this.affair = paramAffair;
    }

    @Override
    public final void onClick(final View paramView) {
        // queryKey must parse as a long; null or non-numeric text throws NumberFormatException.
        // The array holds that single id.
        OAApp.showFloatingView("demo@mail.example", 
                new long[]{Long.parseLong(affair.queryKey)});          

    }
}
