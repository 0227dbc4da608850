/*
 * When tapped, shows the progress bar, hides the image view, and starts a SubmitFormTask for the
 * given field with the affair view, content view, image and progress bar.
 */
package com.c35.mtd.oa.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.c35.mtd.oa.entity.FormItem;

final class ReloadClickListener2 implements View.OnClickListener {
    final AffairInfoView affairView;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final View contentView;
    private final FormItem field;

    ReloadClickListener2(AffairInfoView affairInfoView, ProgressBar progressBar, ImageView imageView, View contentView, FormItem fieldItem) {
        this.affairView = affairInfoView;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.contentView = contentView;
        this.field = fieldItem;
    }

    public final void onClick(View v) {
        // The spinner appears and the image hides before the task starts, so the old image is not
        // visible while the task runs.
        this.progressBar.setVisibility(View.VISIBLE);
        this.imageView.setVisibility(View.GONE);
        new SubmitFormTask(this.affairView, this.contentView, this.field, this.imageView, this.progressBar).execute(new String[0]);
    }
}
