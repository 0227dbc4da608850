/*
 * Opens the app for a tapped launcher row by sending a VIEW intent aimed at that AppEntry's
 * component.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.entity.AppEntry;

final class LauncherItemClickListener implements AdapterView.OnItemClickListener {
    final LauncherList launcher;

    LauncherItemClickListener(LauncherList paramLauncherList) {
        this.launcher = paramLauncherList;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
            int paramInt, long paramLong) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        // The position indexes launcher.apps, not the adapter, so that list has to hold the
        // entries in the order they are displayed.
        localIntent.setComponent(((AppEntry) this.launcher.apps.get(paramInt)).component);
        this.launcher.startActivity(localIntent);
    }
}
