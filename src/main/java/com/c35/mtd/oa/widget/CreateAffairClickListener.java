/*
 * Opens AffairFlowActivity from the action bar's context when the create button is tapped, using
 * an explicit Intent with no extras.
 */
package com.c35.mtd.oa.widget;

import android.content.Intent;
import android.view.View;

import com.c35.mtd.oa.activity.AffairFlowActivity;

final class CreateAffairClickListener implements View.OnClickListener {
    final AffairActionBar actionBar;

    CreateAffairClickListener(AffairActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View v) {
        Intent intentPlus = new Intent(actionBar.context, AffairFlowActivity.class);
        actionBar.context.startActivity(intentPlus);
    }
}
