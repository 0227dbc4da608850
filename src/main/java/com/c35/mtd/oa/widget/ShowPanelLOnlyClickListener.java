/*
 * Makes dealLayout visible and hides the agree, rollback and refuse layouts, so only the deal
 * panel of the four remains on screen.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

/**
 * 加签面板LISTENER.
 */
final class ShowPanelLOnlyClickListener implements View.OnClickListener {
    final AffairInfoView view;
    ShowPanelLOnlyClickListener(AffairInfoView view) {
        this.view = view;
    }
    @Override
    public final void onClick(View v) {
        view.dealLayout.setVisibility(View.VISIBLE);
        view.dealAgreeLayout.setVisibility(View.GONE);
        view.rollbackLayout.setVisibility(View.GONE);
        view.refuseLayout.setVisibility(View.GONE);
    }
}
