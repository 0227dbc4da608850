/*
 * Handles saving an attachment. It checks in turn that external storage is mounted and has enough
 * space, then lets the user pick a target directory for the Attachment stored as the view's tag. A
 * full card shows a message screen, and a missing card shows a toast.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.ShowMessageActivity;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;

final class AttachmentSaveListener implements View.OnClickListener {

	final AffairInfoView affairView;

	AttachmentSaveListener(AffairInfoView affairView) {
		this.affairView = affairView;
	}

	public final void onClick(View v) {

		if (StorageUtil.isSdCardMounted()) {
			if (StorageUtil.hasEnoughSpace()) {
				Object param = v.getTag();
				if (param != null && param instanceof Attachment) {
					Attachment attachment = (Attachment) param;
					AffairInfoView.pickSaveDirectory(affairView, attachment, affairView.attachDirPath);
				}
			}else{
				ShowMessageActivity
				.show(affairView.context, R.string.sdcard_overflow);
			}
		}
		else {
			ToastUtil.showToast(R.string.no_sdcard_to_save);
		}
	}
}
