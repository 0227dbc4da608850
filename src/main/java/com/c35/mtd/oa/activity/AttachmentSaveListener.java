/*
 * Click handler that saves the tagged Attachment into the activity's attachment directory through
 * NoticeActivity.saveAttachmentAs. Storage is checked first. No mounted SD card gives a toast, and
 * too little free space opens ShowMessageActivity with an overflow message instead of saving.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;

final class AttachmentSaveListener implements View.OnClickListener {
  final NoticeActivity activity;

  AttachmentSaveListener(NoticeActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (StorageUtil.isSdCardMounted()) {
      if (!StorageUtil.hasEnoughSpace())
        ShowMessageActivity.show(NoticeActivity.currentActivity, R.string.sdcard_overflow);
      else {
        // Views without an Attachment tag do nothing.
        Object tag = v.getTag();
        if (tag != null && tag instanceof com.c35.mtd.oa.entity.Attachment) {
          com.c35.mtd.oa.entity.Attachment item = (com.c35.mtd.oa.entity.Attachment) tag;
          NoticeActivity.saveAttachmentAs(activity, item, activity.attachmentDir);
        }
      }
    } else {
      ToastUtil.showToast(R.string.no_sdcard_to_save);
    }
  }
}
