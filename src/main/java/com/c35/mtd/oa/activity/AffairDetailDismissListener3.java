package com.c35.mtd.oa.activity;

import android.app.Dialog;
import android.view.View;

final class AffairDetailDismissListener3 implements View.OnClickListener {
	final AffairDetailActivity activity;
    private final Dialog dialog;

    AffairDetailDismissListener3(AffairDetailActivity affairDetailActivity, Dialog dialog) {
        this.activity = affairDetailActivity;
        this.dialog = dialog;
    }

    /**
     * The affair is reloaded first; the dialog closes only after that call returns.
     */
    public final void onClick(View view) {
        this.activity.loadAffairDetail();
        this.dialog.dismiss();
    }
}
