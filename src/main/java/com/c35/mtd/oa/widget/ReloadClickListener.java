/*
 * Calls view.submitCountersign() on tap, but only once view.affair is set; before that the tap is
 * ignored.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final AffairInfoView view;

    ReloadClickListener(AffairInfoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if(view.affair == null){
            return;
        }
        view.submitCountersign();
    }

}
