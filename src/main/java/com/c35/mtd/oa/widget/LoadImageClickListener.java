/*
 * Reloads an image field when tapped. It shows the progress bar, hides the image, and starts an
 * AffairFieldUpdateTask with the affair view, content view, field, image and progress bar.
 */
package com.c35.mtd.oa.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.c35.mtd.oa.entity.FormItem;

final class LoadImageClickListener implements View.OnClickListener {
    final AffairInfoView affairView;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final View contentView;
    private final FormItem field;

    LoadImageClickListener(AffairInfoView affairInfoView, ProgressBar progressBar, ImageView imageView, View contentView, FormItem fieldItem) {
        this.affairView = affairInfoView;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.contentView = contentView;
        this.field = fieldItem;
    }

    public final void onClick(View v) {
        // Visibility is switched before execute, so the spinner is already showing while the task
        // runs.
        this.progressBar.setVisibility(View.VISIBLE);
        this.imageView.setVisibility(View.GONE);
        new AffairFieldUpdateTask(this.affairView, this.contentView, this.field, this.imageView, this.progressBar).execute(new String[0]);
    }
}
