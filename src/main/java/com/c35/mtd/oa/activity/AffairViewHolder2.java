/*
 * Caches the child views of one affair list row, so AffairListAdapter2 looks them up once when the
 * row is inflated and afterwards rebinds them through the row's tag.
 */
package com.c35.mtd.oa.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//代办列表的视图
final class AffairViewHolder2 {
    TextView tvNumber;
    ImageView ivImportantLevel;
    ImageView ivAttachImage;
    TextView tvAffairName;
    TextView tvWaitTime;
    TextView tvLaunchReason;
    LinearLayout waitTimeLayout;
    TextView tvKeyFieldMemo;
    ImageView ivUnread;
    ImageView ivMultiActor;
    ImageView ivLocation;
    
    /**
     * The owning adapter is kept with the holder; nothing in this class reads it.
     */
    final AffairListAdapter2 adapter;
    
    AffairViewHolder2(
            final AffairListAdapter2 paramAdapter) {
        this.adapter = paramAdapter;
    }
}
