/*
 * Forwards a click to the affair view's upload attachment view, so that view's click listener runs
 * as if it had been tapped.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class ClickDelegateListener implements View.OnClickListener {
    final AffairInfoView affairView;

    ClickDelegateListener(AffairInfoView affairInfoView) {
        this.affairView = affairInfoView;
    }

    public final void onClick(View v) {
        this.affairView.uploadAttachView.performClick();
    }
}
