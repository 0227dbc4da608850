/*
 * Asks for confirmation before deleting an attachment. It shows a translucent dialog with a title
 * and a message, wiring the confirm button to ConfirmDeleteClickListener and the cancel button to
 * CancelClickListener. Both listeners receive the dialog so they can dismiss it.
 */
package com.c35.mtd.oa.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.Attachment;

final class DeleteFileClickListener implements View.OnClickListener {
    final AffairInfoView affairView;
    private final Attachment attachment;

    DeleteFileClickListener(AffairInfoView affairInfoView, Attachment attachment) {
        this.affairView = affairInfoView;
        this.attachment = attachment;
    }

    public final void onClick(View v) {
        Dialog dialog = new Dialog(this.affairView.context, android.R.style.Theme_Translucent_NoTitleBar);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or
        // Android throws.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.ok_cancel_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        title.setText(R.string.delFile);
        TextView info = (TextView) dialog.findViewById(R.id.alert_info);
        info.setText(R.string.confirmDeleteFile);
        ((Button) dialog.findViewById(R.id.sure_bt)).setOnClickListener(new ConfirmDeleteClickListener(this, this.attachment, dialog));
        ((Button) dialog.findViewById(R.id.cancel_bt)).setOnClickListener(new CancelClickListener(this, dialog));
        dialog.show();
    }
}
