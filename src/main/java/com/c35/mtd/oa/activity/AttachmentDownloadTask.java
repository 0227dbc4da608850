/*
 * Downloads one notice attachment into the activity's attachment directory on a background thread
 * and updates that attachment's row while it runs. The constructor takes the row's views and
 * expected size from a map. onPreExecute locks the row and shows a progress bar, and
 * doInBackground makes up to three downloadFile attempts. onProgressUpdate shows a percentage and
 * byte count, and onPostExecute swaps in save and open buttons or deletes the partial file. The
 * activity's attachmentViews map, keyed by fileAsName, holds the continue flag: downloadFile sets
 * it to true, and both the read loop and the retry loop stop once the entry is false or missing.
 */
package com.c35.mtd.oa.activity;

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

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.util.CommonUtils;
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

final class AttachmentDownloadTask extends AsyncTask {
    final NoticeActivity activity;
    Attachment attachment = null;
    TextView fileNameView;
    String fileSizeText;
    ProgressBar progressBar;
    HashMap params = new HashMap();
    TextView fileSizeView;
    Button openButton;
    Button saveButton;
    Button cancelButton;
    Button downButton;
    Button fileTypeButton;
    TextView showSizeView;
    LinearLayout rowLayout;
    /**
     * Expected byte count from the "size" entry; it is both the progress bar maximum and the
     * divisor for the percentage, so it must not be zero.
     */
    int totalSize;

    public AttachmentDownloadTask(NoticeActivity noticeactivity, HashMap hashmap) {
        super();
        activity = noticeactivity;
        params = hashmap;
        progressBar = (ProgressBar) hashmap.get("attPro");
        showSizeView = (TextView) hashmap.get("showSize");
        fileSizeView = (TextView) hashmap.get("fileSize");
        fileTypeButton = (Button) hashmap.get("file_type");
        downButton = (Button) hashmap.get("file_down");
        openButton = (Button) hashmap.get("file_open");
        saveButton = (Button) hashmap.get("file_save");
        cancelButton = (Button) hashmap.get("file_cancel");
        fileSizeText = (String) hashmap.get("fSize");
        totalSize = ((Integer)hashmap.get("size")).intValue();
        fileNameView = (TextView) hashmap.get("fileName");
        rowLayout = (LinearLayout) hashmap.get("rlayout");
    }

    /**
     * Returns true when one of the ancestors of path's canonical form equals the canonical
     * directory made of dir up to and including its last separator. For dir "/sdcard/att/" the
     * base is "/sdcard/att/", while for "/sdcard/att" it is "/sdcard/". A null dir or one without
     * a separator falls back to ".", the working directory. A name that climbs out with ".."
     * resolves outside the base and gives false, and an IOException from canonicalisation also
     * gives false.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String basePath = dir == null ? "" : dir.substring(0, dir.lastIndexOf(File.separatorChar) + 1);
            File base = new File(basePath.length() == 0 ? "." : basePath).getCanonicalFile();
            File target = new File(path).getCanonicalFile();
            for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base))
                    return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the attachment to s + s1 and returns true only when the bytes read equal the
     * attachment's size. Every early exit returns false: blank fileAsName, size below 1, a path
     * outside s, a failed network/login check or a null response.
     */
    private boolean downloadFile(Attachment attachment1, String s, String s1) {
        ServerApi serverapi = ServerApi.getInstance(NoticeActivity.currentActivity);
        // Marks this download as running; the read loop checks this entry before each read, so a
        // false or removed entry stops the transfer before the next block.
        activity.attachmentViews.put(attachment1.fileAsName, Boolean.valueOf(true));
        if (attachment1 == null || CommonUtils.isBlank(attachment1.fileAsName) || attachment1.size < 1L) {
            return false;
        }
        // s and s1 are joined without a separator, so the same joined string is both checked here
        // and opened for writing below.
        if (!isInsideDir(s, new StringBuilder(String.valueOf(s)).append(s1).toString())) {
            return false;
        }
        if (!serverapi.checkNetworkLogin("no")) {
            return false;
        }
        HttpResponse httpresponse = serverapi.requestGet((new StringBuilder(String.valueOf(ServerApi.getDownloadUrl()))).append("?fileAsName=").append(attachment1.fileAsName).toString());
        if (httpresponse == null) {
            return false;
        }
        FileOutputStream fileoutputstream = null;
        InputStream inputstream = null;
        try {
            fileoutputstream = new FileOutputStream(new StringBuilder(String.valueOf(s)).append(s1).toString());
            byte[] abyte0 = new byte[1024];
            HttpEntity httpentity = httpresponse.getEntity();
            int j = Long.valueOf(attachment1.size).intValue();
            inputstream = httpresponse.getEntity().getContent();
            Header header = httpentity.getContentEncoding();
            // With a gzip Content-Encoding the stream is unwrapped, so the bytes written and
            // counted are the decoded content, and that decoded count is what must match the
            // attachment size.
            if (header != null && header.getValue().equalsIgnoreCase("gzip")) {
                inputstream = new GZIPInputStream(inputstream);
            }
            int k = 0;
            // reads until the end of the stream or until the flag for this file is cleared
            do {
                // The flag is copied into pageFlipEnabled on every pass; a missing entry counts as
                // false.
                if (activity.attachmentViews.get(attachment1.fileAsName) != null)
                    activity.pageFlipEnabled = ((Boolean)activity.attachmentViews.get(attachment1.fileAsName)).booleanValue();
                else
                    activity.pageFlipEnabled = false;
                if (!activity.pageFlipEnabled)
                    break;
                int l = inputstream.read(abyte0);
                if (l == -1)
                    break;
                fileoutputstream.write(abyte0, 0, l);
                // k is the running total of bytes written; both the progress bar and
                // publishProgress receive it as a byte count measured against totalSize.
                k += l;
                progressBar.setProgress(k);
                publishProgress(new Integer[] {
                    Integer.valueOf(k)
                });
            } while (true);
            // A stopped loop or a stream shorter or longer than expected returns false. For size
            // 2048, stopping after one 1024-byte block gives k = 1024 and false, so onPostExecute
            // deletes the file.
            return k == j;
        } catch (Exception exception) {
            return false;
        } finally {
            // Both streams are closed here on every path, including the returns inside the try.
            FileUtils.closeQuietly(inputstream);
            FileUtils.closeQuietly(fileoutputstream);
        }
    }

    /**
     * Runs downloadFile with the first argument as the attachment, up to three times. After each
     * attempt it re-reads the continue flag, so it stops early on success or once the flag is
     * false or gone, and returns the last attempt's result.
     */
    protected final Object doInBackground(Object aobj[]) {
        boolean flag = false;
        attachment = (Attachment)aobj[0];
        for (int i = 0; i < 3;) {
            HashMap hashmap = params;
            Context context = NoticeActivity.currentActivity;
            Attachment attachment1 = attachment;
            String s = activity.attachmentDir;
            String s1 = attachment.fileName;
            flag = downloadFile(attachment1, s, s1);
            if (activity.attachmentViews.get(attachment.fileAsName) != null)
                activity.pageFlipEnabled = ((Boolean)activity.attachmentViews.get(attachment.fileAsName)).booleanValue();
            else
                activity.pageFlipEnabled = false;
            if (flag || !activity.pageFlipEnabled)
                break;
            i++;
        }

        return Boolean.valueOf(flag);
    }

    /**
     * On success the row shows save and open instead of download. On failure download is shown
     * again and the partial file is deleted.
     */
    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean)obj;
        activity.downloading = boolean1;
        showSizeView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        params.remove(attachment.fileAsName);
        if (boolean1.booleanValue()) {
            ToastUtil.showToast(R.string.affair_info_attachment_save_ok);
            progressBar.setProgress(0);
            fileSizeView.setText(fileSizeText);
            progressBar.setVisibility(View.GONE);
            fileTypeButton.setClickable(true);
            downButton.setClickable(true);
            saveButton.setClickable(true);
            openButton.setClickable(true);
            fileNameView.setClickable(true);
            rowLayout.setClickable(true);
            fileSizeView.setVisibility(View.GONE);

            downButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.VISIBLE);
        } else {
            downButton.setVisibility(View.VISIBLE);
            ToastUtil.showToast(R.string.affair_info_attachment_dowload_fail_format);
            // The path is rebuilt exactly as downloadFile built it and deleted only when it passes
            // the same directory check used before writing.
            String failedPath = (new StringBuilder(String.valueOf(activity.attachmentDir))).append(attachment.fileName).toString();
            if (isInsideDir(activity.attachmentDir, failedPath))
                FileUtils.deleteFile(failedPath);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            fileSizeView.setText(fileSizeText);
            fileTypeButton.setClickable(true);
            fileNameView.setClickable(true);
            rowLayout.setClickable(true);
            fileSizeView.setVisibility(View.GONE);
        }
    }

    protected final void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // The maximum is the expected byte count, so the byte totals later passed to setProgress
        // fill the bar in proportion.
        progressBar.setMax(totalSize);
        showSizeView.setVisibility(View.VISIBLE);
        fileSizeView.setVisibility(View.VISIBLE);
        String s = (new StringBuffer()).append(0).append("%").append("    ").append(NoticeActivity.currentActivity.getString(R.string.loaded_size)).append("0KB").toString();
        // The span ends just past the last '%'; for "0%    …" that is 2, so only "0%" turns green.
        int i = 1 + s.lastIndexOf("%");
        SpannableString spannablestring = new SpannableString(s);
        spannablestring.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.green)), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fileSizeView.setText(spannablestring);
        // While the download runs only the cancel button stays clickable; onPostExecute re-enables
        // the row, file name and type button on both outcomes.
        fileTypeButton.setClickable(false);
        downButton.setClickable(false);
        fileNameView.setClickable(false);
        cancelButton.setClickable(true);
        downButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        rowLayout.setClickable(false);
        super.onPreExecute();
    }

    protected final void onProgressUpdate(Object aobj[]) {
        Integer ainteger[] = (Integer[])aobj;
        progressBar.setProgress(ainteger[0].intValue());
        // Integer percent: 512 of 2048 gives 25. totalSize must be nonzero; the product is taken
        // as a long so large files stay in range.
        int i = (int) (100L * ainteger[0].intValue() / totalSize);
        String s = (new StringBuffer()).append(i).append("%").append("    ").append(NoticeActivity.currentActivity.getString(R.string.loaded_size)).append(CommonUtils.formatFileSize(ainteger[0].intValue())).toString();
        int j = 1 + s.lastIndexOf("%");
        SpannableString spannablestring = new SpannableString(s);
        spannablestring.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.green)), 0, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fileSizeView.setText(spannablestring);
        super.onProgressUpdate(ainteger);
    }
}
