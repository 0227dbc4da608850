package com.c35.mtd.oa.activity;

import android.view.View;

// Tab点击事件监听
final class TabClickListener implements View.OnClickListener {

    final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only a click on the tab already shown refreshes it, and tab index and indicatorPosition
        // must agree; tab 0 also accepts a negative position. The cast requires the tab's current
        // activity to be that activity.
        if (0 == this.activity.tabHost.getCurrentTab() && this.activity.indicatorPosition <= 0) {
            AffairPendingActivity _activity = (AffairPendingActivity) this.activity.getCurrentActivity();
            _activity.refresh();
        }
        if (1 == this.activity.tabHost.getCurrentTab() && this.activity.indicatorPosition == 1) {
            AffairHistoryActivity _activity = (AffairHistoryActivity) this.activity.getCurrentActivity();
            _activity.refresh();
        }
        if (2 == this.activity.tabHost.getCurrentTab() && this.activity.indicatorPosition == 2) {
            CompanyNoticeActivity _activity = (CompanyNoticeActivity) this.activity.getCurrentActivity();
            _activity.refresh();
        }
    }
}
