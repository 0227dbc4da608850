/*
 * Acts on the attachment chooser. If external storage is mounted, index 1 starts the camera and
 * has it write to a fresh JPEG path, and any other index opens the file upload screen. If storage
 * is not mounted, a toast is shown instead. The camera path and the affair id are stored in static
 * fields of AffairInfoView, so they do not depend on this listener instance.
 */
package com.c35.mtd.oa.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.FileUpLoadActivity;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.ToastUtil;

import java.io.File;

final class CaptureChooserListener implements DialogInterface.OnClickListener {
    final AttachmentClickListener attachmentListener;

    CaptureChooserListener(AttachmentClickListener attachmentClickListener) {
        this.attachmentListener = attachmentClickListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            Intent intent;
            if (which == 1) {
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The photo directory is created first, and then a millisecond timestamp file name
                // is appended, giving <rootPath><user>/affairAttach/photo/<millis>.jpg.
                AffairInfoView.lastFilePath = DateUtil.rootPath + OAApp.getUserName(this.attachmentListener.affairView.context) + "/affairAttach/photo/";
                FileUtils.createDirectory(AffairInfoView.lastFilePath);
                AffairInfoView.lastFilePath = AffairInfoView.lastFilePath + System.currentTimeMillis() + ".jpg";
                // The "output" extra asks the camera app to write the full image to this file
                // instead of returning a thumbnail.
                intent.putExtra("output", Uri.fromFile(new File(AffairInfoView.lastFilePath)));
                intent.putExtra("android.intent.extra.videoQuality", 1);
                intent.putExtra("imgPath", AffairInfoView.lastFilePath);
                // The request code 33 passed below lets the activity's result callback recognise
                // this capture.
                AffairInfoView.lastAffairId = this.attachmentListener.affairView.affair.affairId;
                ((Activity) this.attachmentListener.affairView.context).startActivityForResult(intent, 33);
                return;
            }
            // Any choice other than index 1 opens the file upload screen with the affair's id, the
            // view mode and the size limit; a new affair (mode 3) uploads under the same id.
            int i = this.attachmentListener.affairView.viewMode;
            String str = this.attachmentListener.affairView.affair.maxFileSize;
            long affairId = this.attachmentListener.affairView.affair.affairId;
            FileUpLoadActivity.launch(this.attachmentListener.affairView.context, affairId, i, str, affairId);
            return;
        }
        ToastUtil.showToast((int) R.string.no_sdcard);
    }
}
