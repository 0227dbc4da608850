/*
 * Closes AffairActionBar's static more-menu popup when SettingClickListener's delayed post runs.
 */
package com.c35.mtd.oa.widget;

final class SettingDismissTask implements Runnable {
    final SettingClickListener listener;

    SettingDismissTask(SettingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        AffairActionBar.moreMenuPopup.dismiss();
    }
}
