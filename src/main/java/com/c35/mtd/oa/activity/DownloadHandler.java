/*
 * Handles the network-loss signal for the app activity on the thread whose looper it was created
 * with. Message 1 detaches the progress dialog's cancel listener, dismisses the dialog and shows
 * the download-failure toast. Other messages go only to the base handler.
 */
package com.c35.mtd.oa.activity;

import android.os.Handler;
import android.os.Message;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

@SuppressWarnings("synthetic-access")
final class DownloadHandler extends Handler {
    
    /**
     * Activity.
     */
    final AppActivity activity;

    /**
     * Handler's constructor.
     * @param paramActivity Activity.
     */
    private DownloadHandler(final AppActivity paramActivity) {
        this.activity = paramActivity;
    }
    
    /**
     * Handler's constructor.
     * @param paramActivity Activity.
     * @param byte0 Byte.
     */
    DownloadHandler(final AppActivity paramActivity, final byte byte0) {
        this(paramActivity);
    }

    @Override
    public final void handleMessage(final Message paramMessage) {
        // The value 1 matches the empty message DownloadPollRunnable sends when the network drops.
        if (paramMessage.what == 1) {
            activity.progressDialog.setOnCancelListener(null);
            activity.progressDialog.dismiss();
            ToastUtil.showToast(R.string.c35open_download_fail);
        }
        super.handleMessage(paramMessage);
    }
}
