/*
 * Each tap runs ListenerRegistry.refreshAll(); neither the tapped view nor the held AffairInfoView
 * affects what happens.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.config.ListenerRegistry;

final class CacheResetClickListener implements View.OnClickListener {
    final AffairInfoView view;

    CacheResetClickListener(AffairInfoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ListenerRegistry.refreshAll();
    }
}
