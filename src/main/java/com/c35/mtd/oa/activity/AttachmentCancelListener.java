/*
 * Click handler that cancels an attachment download for the Attachment stored in the clicked
 * view's tag. It requires a mounted SD card, then marks that attachment as not in progress in the
 * activity's attachmentViews map. When the activity's downloading flag is false and the local
 * file's length differs from the expected size, it resets the row's widgets to their idle state
 * and cancels the activity's downloadTask. Without an SD card it only shows a toast.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;

import java.io.File;

final class AttachmentCancelListener implements View.OnClickListener {
  final NoticeActivity activity;
  private final ProgressBar progressBar;
  private final TextView progressText;
  private final Button pauseButton;
  private final Button downloadButton;
  private final TextView sizeText;
  private final LinearLayout buttonLayout;
  private final Button cancelButton;
  private final TextView statusText;
  /**
   * Status text shown once the row returns to idle.
   */
  private final String idleStatus;

  AttachmentCancelListener(NoticeActivity activity, ProgressBar progressBar, TextView progressText, Button pauseButton, Button downloadButton,
      TextView sizeText, LinearLayout buttonLayout, Button cancelButton, TextView statusText, String idleStatus) {
    this.activity = activity;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.pauseButton = pauseButton;
    this.downloadButton = downloadButton;
    this.sizeText = sizeText;
    this.buttonLayout = buttonLayout;
    this.cancelButton = cancelButton;
    this.statusText = statusText;
    this.idleStatus = idleStatus;
  }

  @Override
  public final void onClick(View view) {
    if (StorageUtil.isSdCardMounted()) {
      Object tag = view.getTag();
      if (tag != null && tag instanceof com.c35.mtd.oa.entity.Attachment) {
        com.c35.mtd.oa.entity.Attachment fileItem = (com.c35.mtd.oa.entity.Attachment) tag;
        // An empty attachmentViews map skips the whole cancel path.
        if (!activity.attachmentViews.isEmpty()) {
          activity.attachmentViews.put(fileItem.fileAsName, false);
          File fileToOpen = new File(activity.attachmentDir + fileItem.fileName);
          // A file whose length already equals fileItem.size counts as complete, so nothing is
          // reset; a missing file has length 0, so it differs unless size is also 0.
          if (!activity.downloading && fileToOpen.length() != fileItem.size) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            pauseButton.setClickable(true);
            downloadButton.setClickable(true);
            sizeText.setClickable(true);
            buttonLayout.setClickable(true);
            downloadButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            statusText.setText(idleStatus);
            activity.downloadTask.cancel(true);
            ToastUtil.showToast(R.string.cancel_download);
          }
        }
      }
    } else {
      ToastUtil.showToast(R.string.no_sdcard_to_save);
    }
  }

}
