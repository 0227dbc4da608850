/*
 * Polls connectivity every two seconds while the app activity is not finished. Once the network is
 * gone, it posts message 1 to the activity's handler and stops. The loop blocks its thread, so it
 * must run off the main thread.
 */
package com.c35.mtd.oa.activity;

import com.c35.mtd.oa.util.DeviceInfo;

final class DownloadPollRunnable implements Runnable {
    
    /**
     * Activity.
     */
    final AppActivity activity;

    /**
     * Runnable's constructor.
     * @param paramActivity Activity.
     */
    private DownloadPollRunnable(final AppActivity paramActivity) {
        this.activity = paramActivity;
    }

    /**
     * Runnable's constructor.
     * @param paramActivity Activity.
     * @param byte0 Byte.
     */
    DownloadPollRunnable(final AppActivity paramActivity, final byte byte0) {
        this(paramActivity);
    }

    @Override
    public final void run() {
        while (!activity.finished) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the loop keeps polling.
                e.printStackTrace();
            }
            if (!DeviceInfo.isNetworkConnected(activity)) {
                activity.handler.sendEmptyMessage(1);
                break;
            }
        }
    }
}
