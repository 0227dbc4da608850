/*
 * Holds the icon and label views of one launcher_list_item row, found once when the row is
 * inflated and reused by LauncherAdapter.getView afterwards.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.oa.R;

final class LauncherViewHolder {
    final LauncherAdapter adapter;
    ImageView icon;
    TextView label;

    public LauncherViewHolder(LauncherAdapter adapter2, View row) {
        this.adapter = adapter2;
        this.icon = (ImageView)row.findViewById(R.id.imgApp);
        this.label = ((TextView)row.findViewById(R.id.tvAppLabel));
    }
}
