/*
 * Downloads one attachment in the background into a per-user folder and drives the row of
 * attachment widgets that the caller passes in as a map. The constructor pulls each widget out of
 * that map by key and builds the save folder. onPreExecute switches the row to its loading state,
 * doInBackground calls downloadFile up to three times, and onProgressUpdate and onPostExecute
 * update the bar, the text and the buttons. Cancelling works through the shared infoView.tagMap:
 * each attempt sets the entry for the attachment's fileAsName to true, and the read loop stops as
 * soon as that entry is false or absent.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.View;
import android.text.Spanned;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

final class AffairAttachmentDownloadTask extends
        AsyncTask<Attachment, Integer, Boolean> {
    final AffairInfoView infoView;
    Button cancelButton = null;
    ProgressBar progressBar = null;
    Button openButton = null;
    Button saveButton = null;
    Button fileTypeButton = null;
    Button downButton = null;
    LinearLayout attachLayout = null;
    LinearLayout uploaderLayout = null;
    LinearLayout downLayout = null;
    TextView fileNameView = null;
    TextView loadingSizeView = null;
    TextView fileSizeView = null;
    /**
     * Expected byte count taken from the "size" entry of the views map. It is the progress bar's
     * maximum and the divisor for the percentage, so it must be above zero whenever progress is
     * published.
     */
    int fileSize = 0;
    Context context = null;
    Attachment attachment = null;
    /**
     * Folder ending in "/affairAttach/", set once in the constructor. File paths are built by
     * plain concatenation with the save name, so this trailing slash is what separates folder and
     * name.
     */
    String savePath = null;
    /**
     * Keyed widget map shared with the caller; onPostExecute removes the attachment's fileAsName
     * key from it when the task ends.
     */
    HashMap views = new HashMap();
    String logTag = "DownloadAttachmentTask";
    /**
     * File name under savePath that is used for writing and, after a failed run, for deleting the
     * partial file.
     */
    String attachmentName = "";

    /**
     * Every key read here must be present in views with the matching widget type, and "size" must
     * hold an Integer, or a cast or the unboxing throws while the task is being built.
     */
    public AffairAttachmentDownloadTask(AffairInfoView infoView, HashMap views,
            Context context, String attachmentName) {
        this.infoView = infoView;
        // The folder is rootPath followed by the user name and "/affairAttach/", so each user's
        // attachments land in a separate folder.
        this.savePath = new StringBuilder(String.valueOf(DateUtil.rootPath)).append(
                OAApp.getUserName(context)).append("/affairAttach/")
                .toString();
        this.views = views;
        this.context = context;
        this.attachmentName = attachmentName;
        this.progressBar = ((ProgressBar) views.get("attPro"));
        this.fileSizeView = ((TextView) views.get("fileSize"));
        this.loadingSizeView = ((TextView) views.get("loading_size"));
        this.fileTypeButton = ((Button) views.get("file_type"));
        this.downButton = ((Button) views.get("file_down"));
        this.openButton = ((Button) views.get("file_open"));
        this.saveButton = ((Button) views.get("file_save"));
        this.cancelButton = ((Button) views.get("file_cancel"));
        this.fileSize = ((Integer) views.get("size")).intValue();
        this.fileNameView = ((TextView) views.get("fileName"));
        this.attachLayout = ((LinearLayout) views.get("LinearLayoutattach"));
        this.uploaderLayout = ((LinearLayout) views
                .get("attachment_uploader"));
        this.downLayout = ((LinearLayout) views.get("layout_downattach"));
    }

    /**
     * Performs one attempt. It returns true only when a response arrives and the bytes written
     * equal attachment.size exactly; an exception during the copy leaves the result false.
     */
    private boolean downloadFile(Attachment attachment, String savePath,
            String saveName) {
        boolean returnValue = false;
        ServerApi api = ServerApi.getInstance(this.context);
        // Marks this download as active before any check, so the loop below and doInBackground see
        // true until something else stores false under the same key.
        infoView.tagMap.put(attachment.fileAsName, Boolean.valueOf(true));
        // A blank server name or a size under one byte ends the attempt as a failure without
        // touching the network.
        if ((attachment == null)
                || (CommonUtils.isBlank(attachment.fileAsName))
                || (attachment.size < 1L)) {
            return returnValue;
        }

        // Refuses a saveName that would resolve outside savePath, such as one containing "../".
        if (!isInsideFolder(savePath, saveName)) {
            return returnValue;
        }

        // When the network and login check in ServerApi fails, the attempt ends before anything is
        // written.
        if (!api.checkNetworkLogin("no")) {
            return returnValue;
        }
        // The server file name is appended to the query string exactly as it is.
        HttpResponse response = api.requestGet(new StringBuffer()
                .append(ServerApi.getDownloadUrl())
                .append("?fileAsName=" + attachment.fileAsName).toString());

        if (response != null) {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // Opening the stream creates or truncates the target file, so each retry starts
                // from an empty file.
                fos = new FileOutputStream(new StringBuilder(
                        String.valueOf(savePath)).append(saveName).toString());
                byte[] buffer = new byte[1024];
                int totalSize = 0;
                HttpEntity entity = response.getEntity();
                // Expected length narrowed to int; the success test after the loop compares the
                // total against this value.
                int size = Long.valueOf(attachment.size).intValue();
                is = response.getEntity().getContent();

                // A gzip Content-Encoding header wraps the stream, so the bytes written and
                // counted are the decompressed ones.
                Header header = entity.getContentEncoding();
                if ((header != null) && (header.getValue().equalsIgnoreCase("gzip"))) {
                    is = new GZIPInputStream(is);
                }

                // Each pass rereads the cancel flag before reading, so a false entry stops the
                // copy within one 1024-byte chunk.
                while (true) {
                    if (infoView.tagMap.get(attachment.fileAsName) != null) {
                        infoView.enabled = ((Boolean) infoView.tagMap
                                .get(attachment.fileAsName)).booleanValue();
                    } else {
                        infoView.enabled = false;
                    }
                    if (!infoView.enabled) {
                        break;
                    }
                    int readLen = is.read(buffer);
                    if (readLen == -1) {
                        break;
                    }
                    fos.write(buffer, 0, readLen);
                    totalSize += readLen;
                    this.progressBar.setProgress(totalSize);
                    // publishProgress hands the running total to onProgressUpdate on the UI
                    // thread.
                    publishProgress(new Integer[] { Integer.valueOf(totalSize) });
                }
                // A cancelled or short read fails here. Example: with size 5000, a loop stopped
                // after 4096 bytes gives false, and doInBackground may retry.
                if (totalSize == size) {
                    returnValue = true;
                }
            } catch (Exception e)
            {
            } finally {
                // Both streams are closed on every path, including after an exception.
                FileUtils.closeQuietly(is);
                FileUtils.closeQuietly(fos);
            }
        }

        return returnValue;
    }

    /**
     * Resolves both paths canonically, so ".." segments and symbolic links are followed, then
     * requires the target to lie strictly below the folder. A name that resolves to the folder
     * itself fails because of the appended separator. Example: folder "/a/b/" and name "../c" give
     * the target "/a/c", which does not start with "/a/b/", so the result is false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(String.valueOf(folder)).getCanonicalPath();
            String target = new File(String.valueOf(folder) + name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // An I/O failure while resolving counts as outside the folder.
            return false;
        }
    }

    /**
     * Runs on the UI thread before the download. It resets the bar to zero with the expected size
     * as its maximum, blocks clicks on the name, type button and row, and swaps the download
     * button for the cancel button.
     */
    protected void onPreExecute() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.loadingSizeView.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(0);
        this.progressBar.setMax(this.fileSize);
        this.fileTypeButton.setClickable(false);
        this.fileNameView.setClickable(false);
        this.downLayout.setClickable(false);
        this.loadingSizeView.setText(this.context
                .getString(R.string.loading_start));
        this.cancelButton.setClickable(true);

        this.downButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.fileSizeView.setVisibility(View.GONE);

        this.uploaderLayout.setVisibility(View.GONE);
        this.attachLayout.setVisibility(View.VISIBLE);

        super.onPreExecute();
    }

    /**
     * Stores the result in infoView.isLoading, restores the size text and uploader row, and hides
     * the cancel button before taking one of two layouts.
     */
    protected void onPostExecute(Boolean result) {
        this.infoView.isLoading = result;
        this.fileSizeView.setVisibility(View.VISIBLE);
        this.uploaderLayout.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.GONE);
        this.views.remove(this.attachment.fileAsName);
        // On success, the bar and loading text are cleared and hidden, the type icon is chosen
        // from fileAsName, and the save and open buttons appear in place of the download button.
        if (result.booleanValue()) {
            ToastUtil.showToast(R.string.affair_info_attachment_save_ok);

            this.progressBar.setProgress(0);
            this.loadingSizeView.setText("");

            DateUtil.setFileTypeIcon(this.fileTypeButton, this.attachment.fileAsName);

            this.progressBar.setVisibility(View.GONE);
            this.loadingSizeView.setVisibility(View.GONE);
            this.fileTypeButton.setClickable(true);
            this.downButton.setVisibility(View.GONE);
            this.downButton.setClickable(true);
            this.saveButton.setClickable(true);
            this.openButton.setClickable(true);
            this.fileNameView.setClickable(true);
            this.downLayout.setClickable(true);
            this.loadingSizeView.setVisibility(View.GONE);

            this.saveButton.setVisibility(View.VISIBLE);
            this.openButton.setVisibility(View.VISIBLE);
            this.attachLayout.setVisibility(View.VISIBLE);
        } else {
            // Failure includes a cancelled download. The partial file is deleted only when its
            // name stays inside savePath, and the download button comes back so the user can start
            // again.
            ToastUtil.showToast(R.string.affair_info_attachment_dowload_fail_format);

            if (isInsideFolder(this.savePath, this.attachmentName)) {
                FileUtils.deleteFile(new StringBuilder(String.valueOf(this.savePath)).append(this.attachmentName).toString());
            }
            this.progressBar.setProgress(0);
            this.progressBar.setVisibility(View.GONE);
            this.loadingSizeView.setVisibility(View.GONE);
            this.loadingSizeView.setText("");

            this.downButton.setVisibility(View.VISIBLE);
            this.fileTypeButton.setClickable(true);
            this.fileNameView.setClickable(true);
            this.downButton.setClickable(true);
            this.downLayout.setClickable(true);

            this.attachLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the UI thread with the total from publishProgress. Example: 2560 of a fileSize of
     * 10240 gives 25, shown as "25%", four spaces, the loaded_size label and the formatted size.
     */
    protected void onProgressUpdate(Integer[] updateValue) {
        this.progressBar.setProgress(updateValue[0].intValue());
        // The 100L keeps the multiplication in long, so totals above about 21 MB do not overflow
        // before the division.
        int percent = (int) ((updateValue[0].intValue() * 100L) / this.fileSize);
        String progress = new StringBuffer().append(percent).append("%")
                .append("    ").append(this.context.getString(R.string.loaded_size))
                .append(CommonUtils.formatFileSize(updateValue[0].intValue()))
                .toString();
        int index = progress.lastIndexOf("%") + 1;

        SpannableString spanText = new SpannableString(progress);

        // Only the characters up to and including the last "%" are colored; for "25%    ..." that
        // is indices 0 to 3.
        spanText.setSpan(new ForegroundColorSpan(infoView.getResources().getColor(
                R.color.green)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.loadingSizeView.setText(spanText);
        super.onProgressUpdate(updateValue);
    }

    /**
     * Runs off the UI thread and stores the attachment so that onPostExecute can use its
     * fileAsName.
     */
    protected Boolean doInBackground(Attachment[] values) {
        this.attachment = values[0];

        // The count++ < 3 test passes for 0, 1 and 2, so there are at most three calls. The flag
        // is reread after each call, so a cancel stops further retries.
        int count = 0;
        boolean downloadSuccess = false;

        // up to three attempts while the download is still enabled
        while (count++ < 3) {
            downloadSuccess = downloadFile(this.attachment, this.savePath,
                    this.attachmentName);
            if (infoView.tagMap.get(attachment.fileAsName) != null) {
                infoView.enabled = ((Boolean) infoView.tagMap
                        .get(attachment.fileAsName)).booleanValue();
            } else {
                infoView.enabled = false;
            }
            if ((downloadSuccess) || (!infoView.enabled)) {
                break;
            }
        }
        // Returns the last attempt's result, which is false after three failures or after a
        // cancel.
        return Boolean.valueOf(downloadSuccess);
    }
}
