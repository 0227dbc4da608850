/*
 * Answers each tap by calling ListenerRegistry.refreshAll(), without looking at the tapped view or
 * AffairInfoView's state.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.config.ListenerRegistry;

final class CacheClearClickListener implements View.OnClickListener {
    final AffairInfoView view;

    CacheClearClickListener(AffairInfoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ListenerRegistry.refreshAll();
    }
}
