/*
 * Holds the child views of one myaffair_list_item row. AffairListAdapter.getView finds them once
 * and stores the holder as the row's tag, so a recycled row skips the lookups.
 */
package com.c35.mtd.oa.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AffairViewHolder {
    final AffairListAdapter adapter;

    ImageView importantLevelIcon;
    TextView numberView;
    ImageView attachImageView;
    TextView nameView;
    TextView stepView;
    TextView launchDateView;
    TextView creatorView;
    LinearLayout stepLayout;
    ImageView multiActorIcon;
    ImageView locationIcon;

    AffairViewHolder(AffairListAdapter adapter) {
        this.adapter = adapter;
    }
}
