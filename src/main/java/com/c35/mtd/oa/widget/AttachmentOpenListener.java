/*
 * Handles a tap on an attachment entry of an AffairInfoView. When external storage is mounted and
 * the tapped view's tag is an Attachment, it opens a matching local copy or otherwise starts a
 * download.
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

final class AttachmentOpenListener implements View.OnClickListener {

	final AffairInfoView affairView;
	private final HashMap attachmentMap;

	AttachmentOpenListener(AffairInfoView affairView, HashMap attachmentMap) {
		this.affairView = affairView;
		this.attachmentMap = attachmentMap;
	}

	public final void onClick(View v) {

		if (StorageUtil.isSdCardMounted()) {

			// 先判断本地文件是否存在，如果已经下载则直接打开
			Object param = v.getTag();
			if (param != null && param instanceof Attachment) {
				// Cutting attachDirPath at its last separator gives the directory to create, for
				// example /sdcard/att/ becomes /sdcard/att.
				Attachment attachment = (Attachment) param;
				// 创建附件保存目录
				FileUtils.createDirectory(affairView.attachDirPath.substring(0,
						affairView.attachDirPath.lastIndexOf(File.separator)));
				// 获取附件保存目录下的所有文件名
				List files = AffairInfoView.listFileNames(affairView.attachDirPath);
				File af = new File(affairView.attachDirPath + attachment.fileName);

				// 判断附件方法的本地文件中是否存在该附件名称和大小都和当前附件相同的文件
				// 如果存在，则直接打开，否则下载
				if (!AffairInfoView.containsString(files, attachment.fileName)
						|| af.length() != attachment.size) {
					// Reached when the file name is not listed or its byte length differs from the
					// recorded size, so a partial copy is fetched again.
					affairView.downloadAttachment(attachmentMap, attachment);
				}
				else {
					AffairInfoView.openFile(affairView, af);
				}
			}
		}
		else {
			ToastUtil.showToast(R.string.no_sdcard_to_save);
		}

	}
}
