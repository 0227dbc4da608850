/*
 * Runs an attachment upload off the UI thread for the affair detail screen. The path passed to
 * execute is uploaded with the current account and AffairInfoView.lastAffairId. On success, the
 * file at AffairInfoView.lastFilePath is copied into the user's affairAttach folder under the
 * resulting name and then removed. On the UI thread, dialog 33 is shown first; afterwards
 * busyDialog is dismissed, message 33 goes to the activity handler and a toast reports the
 * outcome.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.UploadResult;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.FileUtils;
import com.c35.mtd.oa.util.MailAddress;
import com.c35.mtd.oa.util.ToastUtil;
import com.c35.mtd.oa.widget.AffairInfoView;

import java.io.File;

/**
 * Uploads a file (multipart, through uploadFile), copies the file into the user's affairAttach
 * folder, and refreshes the detail screen.
 */
final class AffairAttachUploadTask extends AsyncTask {
	final AffairDetailActivity activity;

	AffairAttachUploadTask(AffairDetailActivity activity) {
		this.activity = activity;
	}

	String attachPath;

	@Override
	protected final Object doInBackground(Object[] params) {
		// execute must be given a String array; its first element is the local path to upload.
		attachPath = ((String[]) params)[0];

		boolean isSuccess = false;
		MailAddress ma = OAApp.getAccount(activity);
		UploadResult result = activity.uploadFile(
				attachPath, AffairInfoView.lastAffairId, ma.account,
				ma.domain);
	    String fileName = "";
		if (result != null && result.isSuccess()) {
			isSuccess = true;
			// The name comes from the first returned attachment, otherwise from the path after its
			// last '/': "/sdcard/a/b.doc" gives "b.doc", and a path with no '/' is used whole.
			if (result.attachments.size() > 0) {
			      fileName = ((Attachment) result.attachments.get(0)).fileName;
			} else {
				fileName = attachPath.substring(attachPath.lastIndexOf("/") + 1);
			}
			if (!"".equals(fileName)) {
				
				String mDirectoryPath = DateUtil.rootPath
						+ OAApp.getUserName(activity) + "/" + "affairAttach"
						  + "/";
				// 复制到附件目录后删除本地的源文件
				activity.attachFile = new File(AffairInfoView.lastFilePath);
				CommonUtils.copyFileToDir(mDirectoryPath,activity.attachFile, fileName);
				FileUtils.deleteFile(AffairInfoView.lastFilePath);
            }
			AffairDatabaseHelper.initialize(activity);
		}

		return Boolean.valueOf(isSuccess);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean isSuccess = (Boolean) result;
		if (activity.busyDialog != null && activity.busyDialog.isShowing()) {
			activity.busyDialog.dismiss();
		}

		if (isSuccess) {
			Message msg = new Message();
			msg.what = 33;
			activity.messageHandler.sendMessage(msg);
			ToastUtil.showToast(R.string.uploading_success);
			// 上传成功后从sd卡上删除文件
			DateUtil.deleteFile(attachPath);
		} else {
			ToastUtil.showToast(R.string.uploading_fail);
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.showDialog(33);
	}
}
