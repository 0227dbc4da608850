/*
 * Handles a view tap on an attachment. When storage is mounted and the tag is an Attachment, it
 * opens the local file if its name is in the directory listing and its length equals
 * attachment.size. Otherwise it asks AffairInfoView to download the file. A local file with the
 * right name but a different length counts as missing and is fetched again.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 查看附件
 * 
 */
final class AttachmentViewClickListener implements View.OnClickListener {
    final AffairInfoView view;
    private final HashMap attachments;

    AttachmentViewClickListener(AffairInfoView view, HashMap attachments) {
        this.view = view;
        this.attachments = attachments;
    }

    @Override
    public final void onClick(View v) {
        if (StorageUtil.isSdCardMounted()) {
            // 检测到SD卡已插入，并且可用
            Object tag = v.getTag();
            if (tag != null && tag instanceof Attachment) {
                Attachment attachment = (Attachment) tag;
                // The text before the last separator of attachDirPath is the directory created, so
                // "a/b/" gives "a/b".
                FileUtils.createDirectory(view.attachDirPath.substring(0, view.attachDirPath.lastIndexOf(File.separator)));
                List files = AffairInfoView.listFileNames(view.attachDirPath);
                File tmpFile = new File(view.attachDirPath + attachment.fileName);
                if (AffairInfoView.containsString(files, attachment.fileName) && tmpFile.length() == attachment.size) {
                    // 如果SD卡中存在此文件
                    AffairInfoView.openFile(view, tmpFile);
                } else {
                    // 如果SD卡中不存在，下载此文件
                    view.downloadAttachment(attachments, attachment);
                }
            }
        } else {
            ToastUtil.showToast(R.string.no_sdcard_to_save);
        }
    }
}
