/*
 * Maps message codes to a loading dialog on an AffairInfoView. Codes 1 and 3 show a dialog with
 * different strings, code 2 closes it if showing, and other codes are ignored. Messages are
 * handled on the looper of the thread that created the handler.
 */
package com.c35.mtd.oa.widget;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.c35.mtd.oa.R;

final class AffairInfoHandler extends Handler {
    final AffairInfoView view;

    AffairInfoHandler(AffairInfoView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            view.loadingDialog = ProgressDialog.show(view.context, null,
                    view.context.getResources().getString(R.string.downLoading), true);
            break;
        case 2:
            if (view.loadingDialog != null && view.loadingDialog.isShowing()) {
                view.loadingDialog.dismiss();
            }
            break;
        case 3:
            view.loadingDialog = ProgressDialog.show(view.context, null,
                    view.context.getResources().getString(R.string.get_loc_loading), true);
            break;
        }
    }
}
