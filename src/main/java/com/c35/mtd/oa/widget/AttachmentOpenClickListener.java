/*
 * Handles a tap on an attachment. If storage is mounted, it takes the Attachment from the tapped
 * view's tag and makes sure the attachment directory exists. It then opens the local copy or has
 * AffairInfoView download it. A local copy is used only when its name is listed in the directory
 * and its length equals attachment.size, so a partial file is downloaded again.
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
 * 点击打开附件
 * 
 */
final class AttachmentOpenClickListener implements View.OnClickListener {
    final AffairInfoView view;
    private final HashMap attachments;

    AttachmentOpenClickListener(AffairInfoView view, HashMap params) {
        this.view = view;
        attachments = params;
    }

    @Override
    public final void onClick(View v) {
        if (StorageUtil.isSdCardMounted()) {
            // 检测到SD卡已插入，并且可用
            Object tag = v.getTag();
            // Taps on views whose tag is null or not an Attachment do nothing at all.
            if (tag != null && tag instanceof Attachment) {
                Attachment attachment = (Attachment) tag;
                // Keeps the part of attachDirPath before its last separator, so "a/b/" gives
                // "a/b".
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
