/*
 * Runs an upload round off the UI thread: onPreExecute shows dialog 1, doInBackground passes each
 * selected path with taskId and the account's name and domain to activity.uploadFile and collects
 * the failed paths, and onPostExecute closes dialog 1 and acts on that list.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.UploadResult;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;

/**
 * Uploads the chosen files one by one. When all went up the screen returns them; otherwise the
 * failed ones are offered again (dialog 2).
 */
final class UploadTask extends AsyncTask {
    final FileUpLoadActivity activity;

    UploadTask(FileUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        activity.showDialog(1);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        MailAddress account = OAApp.getAccount(activity);
        ArrayList failed = new ArrayList();
        // The map's keys are copied into a list before the loop runs.
        ArrayList paths = new ArrayList(activity.selectedFiles.keySet());
        for (int i = 0; i < paths.size(); i++) {
            String path = (String) paths.get(i);
            UploadResult result = activity.uploadFile(path, FileUpLoadActivity.taskId, account.account,
                    account.domain);
            // A null result counts as a failure, just like an unsuccessful one.
            if (result == null || !result.isSuccess()) {
                failed.add(path);
            }
        }
        return failed;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList failed = (ArrayList) result;
        // removeDialog rather than dismissDialog, so dialog 1 is rebuilt on its next showDialog.
        activity.removeDialog(1);
        // Cleared in both outcomes; on failure the paths reach dialog 2 only through the
        // "uploadFailList" argument.
        activity.selectedFiles.clear();
        if (failed.isEmpty()) {
            ToastUtil.showToast(R.string.uploading_success);
            activity.finishWithResult();
        } else {
            Bundle args = new Bundle();
            args.putSerializable("uploadFailList", failed);
            activity.showDialog(2, args);
        }
    }
}
