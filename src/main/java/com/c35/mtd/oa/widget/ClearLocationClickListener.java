/*
 * Clears the location text in locTextButton, hides the delete icon and puts back the button's
 * plain background drawable.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.R;

final class ClearLocationClickListener implements View.OnClickListener {
    final AffairInfoView view;

    ClearLocationClickListener(AffairInfoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.locTextButton.setText("");
        view.deleteLocImage.setVisibility(View.GONE);
        view.locTextButton.setBackgroundResource(R.drawable.affair_loc_bg);
    }
}
