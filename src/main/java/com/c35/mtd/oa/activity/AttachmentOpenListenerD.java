/*
 * Click handler that opens the attachment tagged on the clicked view if a complete copy exists on
 * the SD card, and otherwise passes it to the activity's downloadAttachment. A view without an
 * Attachment tag does nothing, and no mounted card gives a toast.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

final class AttachmentOpenListenerD implements View.OnClickListener {
  final NoticeActivity activity;
  private final HashMap attachments;

  AttachmentOpenListenerD(NoticeActivity activity, HashMap attachments) {
    this.activity = activity;
    this.attachments = attachments;
  }

  @Override
  public final void onClick(View view) {
    if (StorageUtil.isSdCardMounted()) {
      Object tag = view.getTag();
      if(tag != null && tag instanceof com.c35.mtd.oa.entity.Attachment) {
        com.c35.mtd.oa.entity.Attachment fileItem = (com.c35.mtd.oa.entity.Attachment) tag;
        // Takes attachmentDir up to its last separator, e.g. "/sd/oa/att/" gives "/sd/oa/att", and
        // creates it.
        FileUtils.createDirectory(activity.attachmentDir.substring(0, activity.attachmentDir.lastIndexOf(File.separator)));
        List fileNames = NoticeActivity.listFileNames(activity.attachmentDir);
        File fileToOpen = new File(activity.attachmentDir + fileItem.fileName);
        // Name listed and length equal to fileItem.size are both required; a shorter partial file
        // triggers a new download.
        if (NoticeActivity.containsName(
            fileNames, fileItem.fileName) && fileToOpen.length() == fileItem.size)
          NoticeActivity.openAttachmentFile(fileToOpen);
        else
          activity.downloadAttachment(attachments, (fileItem));
      }

    } else {
      ToastUtil.showToast(R.string.no_sdcard_to_save);
    }
  }
}
