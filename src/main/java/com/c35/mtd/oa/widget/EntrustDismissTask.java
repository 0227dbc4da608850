/*
 * Closes AffairActionBar's static more-menu popup when EntrustClickListener's delayed post runs.
 */
package com.c35.mtd.oa.widget;

final class EntrustDismissTask implements Runnable {
    final EntrustClickListener listener;

    EntrustDismissTask(EntrustClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        AffairActionBar.moreMenuPopup.dismiss();
    }
}
