/*
 * Confirms deletion of an affair being created: it removes the per-user temporary text file for
 * the affair id, saves a draft, deletes each attachment file from the user's affairAttach folder,
 * then closes the detail activity and the dialog.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.FileUtils;

final class AffairDeleteConfirmListener implements
        DialogInterface.OnClickListener {
    final AffairDetailActivity activity;

    AffairDeleteConfirmListener(AffairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {

        FileUtils.deleteFile(DateUtil.rootPath + OAApp
                .getUserName(this.activity)
                + "/createAffairTemp/" + this.activity.affairId + ".txt");
        // The draft is kept (with a toast) before the attachment files are removed.
        this.activity.saveDraft(true);
        // A null or empty attachment list skips the loop; each file path is built from the
        // attachment's fileName alone.
        if (this.activity.affair.attachments != null
                && !this.activity.affair.attachments.isEmpty()) {
            for (int ic = 0; ic < this.activity.affair.attachments.size(); ic++) {
                FileUtils.deleteFile(DateUtil.rootPath + OAApp
                        .getUserName(this.activity)
                        + "/affairAttach/"
                        + ((Attachment) this.activity.affair.attachments.get(ic)).fileName);
            }
        }
        this.activity.finishWithTarget();
        this.activity.finish();
        dialog.dismiss();
    }
}
