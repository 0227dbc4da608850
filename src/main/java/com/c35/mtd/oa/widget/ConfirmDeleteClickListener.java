/*
 * Handles the confirm button of the delete dialog. It records the attachment's path on the affair
 * view, starts a DeleteAttachmentTask with the attachment id, and closes the dialog.
 */
package com.c35.mtd.oa.widget;

import android.app.Dialog;
import android.view.View;

import com.c35.mtd.oa.entity.Attachment;

final class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteFileClickListener deleteListener;
    private final Attachment attachment;
    private final Dialog dialog;

    ConfirmDeleteClickListener(DeleteFileClickListener deleteFileClickListener, Attachment attachment, Dialog dialog) {
        this.deleteListener = deleteFileClickListener;
        this.attachment = attachment;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        long attachid = this.attachment.id;
        // savedPath is set before execute, so the value is already in place when the task starts;
        // the dialog is then dismissed without waiting for the task.
        this.deleteListener.affairView.savedPath = this.attachment.path;
        DeleteAttachmentTask delTask = new DeleteAttachmentTask(this.deleteListener.affairView);
        delTask.execute(new Long[]{Long.valueOf(attachid)});
        this.dialog.dismiss();
    }
}
