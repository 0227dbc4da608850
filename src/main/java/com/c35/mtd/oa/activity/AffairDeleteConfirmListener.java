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

        // Removes the draft file at rootPath + user name + "/createAffairTemp/<affairId>.txt".
        FileUtils.deleteFile(DateUtil.rootPath + OAApp
                .getUserName(this.activity)
                + "/createAffairTemp/" + this.activity.affairId + ".txt");
        // Detail is reloaded before its attachment names are used to build the file paths.
        this.activity.prepareDetail();
        this.activity.detail = this.activity.loadDetail();
        // Null or empty attachments skip the loop. Otherwise each file under affairAttach is
        // deleted by name.
        if (this.activity.detail.attachments != null
                && !this.activity.detail.attachments.isEmpty()) {
            for (int ic = 0; ic < this.activity.detail.attachments.size(); ic++) {
                FileUtils.deleteFile(DateUtil.rootPath + OAApp
                        .getUserName(this.activity)
                        + "/affairAttach/"
                        + ((Attachment) this.activity.detail.attachments.get(ic)).fileName);
            }
        }
        // The activity finishes only after the files are gone.
        this.activity.refreshAfterDelete();
        this.activity.finish();
        dialog.dismiss();
    }
}
