/*
 * Switches the history screen to the left tab when the right tab is active. It checks the empty
 * view, gives the left tab the pressed background and milk text colour, and clears the right tab
 * to an empty drawable and gray text. It then clears the right-tab and reload flags and reloads
 * the affairs.
 */
package com.c35.mtd.oa.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.c35.mtd.oa.R;

final class AffairLeftTabListener implements View.OnClickListener {
    final AffairHistoryActivity activity;

    AffairLeftTabListener(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {

        // A click on the left tab while it is already active does nothing.
        if (activity.rightTabSelected) {

            activity.checkEmptyView();
            activity.leftTab.setBackgroundResource(R.drawable.more_bg_press);
            activity.leftTab.setTextColor(activity.getResources().getColor(R.color.milk));
            activity.rightTab.setBackgroundDrawable(new ColorDrawable());
            activity.rightTab.setTextColor(activity.getResources().getColor(R.color.gray));
            activity.rightTabSelected = false;
            // reloadRequested false makes AffairLoadTask.onPreExecute skip the refreshing UI for a
            // tab switch.
            activity.reloadRequested = false;
            activity.refreshAffairs();
        }
    }
}
