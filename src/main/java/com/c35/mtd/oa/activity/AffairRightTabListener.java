/*
 * Switches the history screen to the right tab when the left tab is active. It checks the empty
 * view, gives the right tab the pressed background and milk text colour, and clears the left tab
 * to an empty drawable and gray text. It then sets the right-tab flag, clears the reload flag and
 * reloads the affairs.
 */
package com.c35.mtd.oa.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.c35.mtd.oa.R;

final class AffairRightTabListener implements View.OnClickListener {
    final AffairHistoryActivity activity;

    AffairRightTabListener(AffairHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {

        // A click on the right tab while it is already active does nothing.
        if (!activity.rightTabSelected) {

            activity.checkEmptyView();
            activity.rightTab.setBackgroundResource(R.drawable.more_bg_press);
            activity.rightTab.setTextColor(activity.getResources().getColor(R.color.milk));
            activity.leftTab.setBackgroundDrawable(new ColorDrawable());
            activity.leftTab.setTextColor(activity.getResources().getColor(R.color.gray));
            activity.rightTabSelected = true;
            // reloadRequested false makes AffairLoadTask.onPreExecute skip the refreshing UI for a
            // tab switch.
            activity.reloadRequested = false;
            activity.refreshAffairs();
        }
    }
}
