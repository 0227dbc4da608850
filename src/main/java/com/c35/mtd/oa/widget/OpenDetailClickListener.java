/*
 * Shows the affair view's write fields when tapped, but only once an affair has been loaded. With
 * no affair loaded, the tap is ignored.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class OpenDetailClickListener implements View.OnClickListener {
    final AffairInfoView affairView;

    OpenDetailClickListener(AffairInfoView affairInfoView) {
        this.affairView = affairInfoView;
    }

    public final void onClick(View v) {
        if (this.affairView.affair != null) {
            this.affairView.showWriteFields();
        }
    }
}
