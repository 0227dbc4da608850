/*
 * Handles the confirm button of the discard dialog on the affair detail screen. It deletes the
 * user's temporary text file for this affair and the stored draft, then deletes each attachment
 * file saved in the user's affairAttach folder. Finally it clears the draft state, closes the
 * screen and dismisses the dialog.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.entity.Attachment;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.FileUtils;

final class AffairDiscardListener implements DialogInterface.OnClickListener {

	final AffairDetailActivity activity;

	AffairDiscardListener(AffairDetailActivity affairdetailactivity) {
		super();
		activity = affairdetailactivity;
	}


	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// The path is rootPath + user name + /createAffairTemp/ + affairId + .txt, so each account
		// has its own temp files.
		FileUtils.deleteFile((new StringBuilder(String.valueOf(DateUtil.rootPath))).append(OAApp.getUserName(activity)).append("/createAffairTemp/").append(activity.affairId).append(".txt").toString());
		activity.deleteDraft();
		// Attachments come from the affair on screen; a null or empty list deletes nothing.
		if(activity.affair.attachments != null && !activity.affair.attachments.isEmpty())
		{
			int j = 0;
			do
			{
				if(j >= activity.affair.attachments.size())
					break;
				FileUtils.deleteFile((new StringBuilder(String.valueOf(DateUtil.rootPath))).append(OAApp.getUserName(activity)).append("/affairAttach/").append(((Attachment)activity.affair.attachments.get(j)).fileName).toString());
				j++;
			} while(true);
		}
		activity.removeDraftState();
		activity.finish();
		dialoginterface.dismiss();
	}
}
