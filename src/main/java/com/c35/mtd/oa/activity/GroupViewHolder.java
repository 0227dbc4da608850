/*
 * Caches the views of one group row of EntrustListAdapter: the text, expand indicator, three
 * action icons with their clickable layouts, and the foot and separator images.
 */
package com.c35.mtd.oa.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GroupViewHolder {

    TextView nameView;
    ImageView indicatorView;
    ImageView openView;
    ImageView closeView;
    ImageView deleteView;

    /**
     * These layouts receive the clicks; the image views above are their icons and are toggled
     * together with them.
     */
    LinearLayout openLayout;
    LinearLayout closeLayout;
    LinearLayout deleteLayout;

    ImageView groupFootView;
    ImageView lineView;

    final EntrustListAdapter adapter;

    GroupViewHolder(EntrustListAdapter adapter) {
        this.adapter = adapter;
    }
}
