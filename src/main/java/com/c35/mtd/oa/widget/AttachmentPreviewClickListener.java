/*
 * Responds to a preview tap on an attachment when storage is mounted, reading the Attachment from
 * the view's tag. A file already in the attachment directory is opened through
 * AffairInfoView.openFile only if its listed name matches and its byte length equals
 * attachment.size. Otherwise view.downloadAttachment is called with the map given at construction,
 * so a truncated local file is fetched again.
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
 * 点击预览附件
 * 
 */
final class AttachmentPreviewClickListener implements View.OnClickListener {
    final AffairInfoView view;
    private final HashMap attachments;

    AttachmentPreviewClickListener(AffairInfoView view, HashMap params) {
        this.view = view;
        attachments = params;
    }

    @Override
    public final void onClick(View v) {
        if (StorageUtil.isSdCardMounted()) {
            // 检测到SD卡已插入，并且可用
            Object tag = v.getTag();
            if (tag != null && tag instanceof Attachment) {
                Attachment attachment = (Attachment) tag;
                // Creates the directory named by attachDirPath up to its last separator, so "a/b/"
                // gives "a/b".
                FileUtils.createDirectory(view.attachDirPath.substring(0, view.attachDirPath.lastIndexOf(File.separator)));
                List files = AffairInfoView.listFileNames(view.attachDirPath);
                File tmpFile = new File(view.attachDirPath + attachment.fileName);
                // File.length() is 0 for a missing file, so a missing file fails this test unless
                // size is 0.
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
