/*
 * Cancels an attachment download when its cancel control is tapped. It marks the tapped
 * attachment's name as false in view.tagMap. Then, if no load is in progress and the local file is
 * still not the expected size, it restores the row to its pre-download look, cancels
 * view.runningTask and shows a toast. The tapped attachment comes from the view's tag, while the
 * restored name and size text come from the attachment and sizeInfo given at construction.
 */
package com.c35.mtd.oa.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;

import java.io.File;

final class CancelDownloadClickListener implements View.OnClickListener {
    final AffairInfoView view;
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final Button pauseButton;
    private final Button resumeButton;
    private final TextView statusText;
    private final LinearLayout buttonRow;
    private final LinearLayout infoRow;
    private final TextView sizeText;
    /**
     * Supplies the file name written back into statusText; the attachment being cancelled is read
     * from the tag instead.
     */
    private final Attachment attachment;
    /**
     * Restored into sizeText when the row is reset.
     */
    private final String sizeInfo;
    private final LinearLayout controlRow;
    private final Button cancelButton;

    CancelDownloadClickListener(AffairInfoView view, ProgressBar progressBar, TextView progressText, Button pauseButton,
            Button resumeButton, TextView statusText, LinearLayout buttonRow, LinearLayout infoRow, TextView sizeText,
            Attachment attachment, String sizeInfo, LinearLayout controlRow, Button cancelButton) {
        this.view = view;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.pauseButton = pauseButton;
        this.resumeButton = resumeButton;
        this.statusText = statusText;
        this.buttonRow = buttonRow;
        this.infoRow = infoRow;
        this.sizeText = sizeText;
        this.attachment = attachment;
        this.sizeInfo = sizeInfo;
        this.controlRow = controlRow;
        this.cancelButton = cancelButton;
    }

    @Override
    public final void onClick(View v) {
        if (StorageUtil.isSdCardMounted()) {
            // 检测到SD卡已插入，并且可用
            Object tag = v.getTag();
            if (tag != null && tag instanceof Attachment) {
                Attachment existAttachment = (Attachment) tag;
                // With an empty tagMap the tap does nothing, not even the tagMap update.
                if (!view.tagMap.isEmpty()) {
                    // Set before the checks below, so this flag changes even when the row is left
                    // as it is.
                    view.tagMap.put(existAttachment.fileName, false);
                    File file = new File(view.attachDirPath + existAttachment.fileName);
                    // A file whose length already equals the size counts as complete and its row
                    // is untouched; File.length() is 0 for a missing file, so that case still
                    // resets unless size is 0.
                    if (!view.isLoading && file.length() != existAttachment.size) {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        // Makes these controls accept taps again after the reset.
                        pauseButton.setClickable(true);
                        resumeButton.setClickable(true);
                        statusText.setClickable(true);
                        buttonRow.setClickable(true);
                        resumeButton.setVisibility(View.VISIBLE);
                        infoRow.setVisibility(View.VISIBLE);
                        sizeText.setVisibility(View.VISIBLE);
                        statusText.setText(attachment.fileName);
                        sizeText.setText(sizeInfo);
                        controlRow.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.GONE);
                        // Passing true lets AsyncTask interrupt the worker thread if it is
                        // running.
                        view.runningTask.cancel(true);
                        ToastUtil.showToast(R.string.cancel_download);
                    }
                }
            }
        } else {
            ToastUtil.showToast(R.string.no_sdcard_to_save);
        }
    }

}
