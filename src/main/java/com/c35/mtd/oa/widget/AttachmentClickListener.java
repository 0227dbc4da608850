/*
 * Opens a chooser dialog for adding an attachment to the loaded affair, with an SD card item and a
 * camera item. CaptureChooserListener handles the choice and reaches the affair view through this
 * listener's affairView field.
 */
package com.c35.mtd.oa.widget;

import android.app.AlertDialog;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;

final class AttachmentClickListener implements View.OnClickListener {
    final AffairInfoView affairView;

    AttachmentClickListener(AffairInfoView affairInfoView) {
        this.affairView = affairInfoView;
    }

    public final void onClick(View v) {
        AffairDetailActivity affairActivity = (AffairDetailActivity) this.affairView.context;
        if (this.affairView.affair != null) {
            // Item order matters, because CaptureChooserListener treats index 1 as the camera.
            CharSequence[] mItem = new CharSequence[]{this.affairView.getResources().getString(R.string.menu_SDCard), this.affairView.getResources().getString(R.string.menu_camera)};
            new AlertDialog.Builder(affairActivity).setTitle(this.affairView.getResources().getString(R.string.affair_info_item_attachment_upload_title)).setItems(mItem, new CaptureChooserListener(this)).create().show();
        }
    }
}
