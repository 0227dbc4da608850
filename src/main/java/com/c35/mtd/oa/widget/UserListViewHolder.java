/*
 * Holds one user-list row's child views. UserListAdapter creates one per inflated row and stores
 * it in that row's tag for rebinding.
 */
package com.c35.mtd.oa.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class UserListViewHolder {
    final UserListAdapter adapter;

    public ImageView currentIcon;
    public TextView userIdText;
    public TextView dealNumText;
    public ImageView deleteIcon;
    public LinearLayout infoLayout;

    UserListViewHolder(UserListAdapter adapter) {
        this.adapter = adapter;
    }
}
