/*
 * Closes AffairActionBar's static more-menu popup when EfficiencyClickListener's delayed post
 * runs.
 */
package com.c35.mtd.oa.widget;

final class EfficiencyDismissTask implements Runnable {
    final EfficiencyClickListener listener;

    EfficiencyDismissTask(EfficiencyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        AffairActionBar.moreMenuPopup.dismiss();
    }
}
