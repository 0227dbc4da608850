/*
 * Handles picking an option in a pending-list dialog. It stores the option index, lets the
 * activity act on it, posts message 1 to refresh the list, and dismisses the dialog.
 */
package com.c35.mtd.oa.activity;

import android.content.DialogInterface;

//选项对话框点击事件
final class PendingChoiceDialogListener implements DialogInterface.OnClickListener {

	final AffairPendingActivity activity;

	PendingChoiceDialogListener(AffairPendingActivity affairpendingactivity)
	{
		activity = affairpendingactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//将选项的序数传进去
		activity.selectedChoice = which;
		activity.handleChoice(which);
		// PendingMessageHandler acts on message 1 only while the activity is resumed.
		activity.handler.sendEmptyMessage(1);
		if(dialog!=null){
			dialog.dismiss();
		}
	}

}
