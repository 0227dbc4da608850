/*
 * Shows dealLayout and hides dealAgreeLayout, rollbackLayout and refuseLayout, so of these four
 * panels only the deal panel is visible after a tap.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

/**
 * 加签面板LISTENER.
 */
final class ShowPanelLClickListener implements View.OnClickListener {
    final AffairInfoView view;

    ShowPanelLClickListener(AffairInfoView view) {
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
