/*
 * Dispatches taps in the title bar's more menu. It closes the menu, looks up the tapped ActionItem
 * in activity.actionItems and routes on its id. The target is either an activity method or a
 * background task built from the current affair's ids.
 */
package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.entity.ActionItem;
import com.c35.mtd.oa.util.AffairDealTask;
import com.c35.mtd.oa.util.AffairDealTask2;
import com.c35.mtd.oa.util.CreateAffairTask;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.ForewarnTask;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final AffairDetailActivity activity;
	
	MenuItemClickListener(AffairDetailActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * arg2 is the tapped position in actionItems. Entry types with no case below do nothing.
	 */
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		// The menu is closed first, whatever item was tapped, including ids with no case.
		activity.titleBar.toggleMoreMenu();
		ActionItem entry = (ActionItem) activity.actionItems.get(arg2);
		switch (entry.id) {
		case 1:
			activity.showRecallView();
			break;
		case 2:
			activity.showOpinionView();
			break;
		case 3:
			activity.showCommentView();
			break;
		case 4:
			activity.entrustAffair();
			break;
		case 5:
			activity.rollbackAffair();
			break;
		case 6:
			// The progress dialog of the reload does not close the screen on back.
			activity.dialogBackFlag = false;
			activity.loadAffairDetail();
			break;
		case 10:
			// Ids 10 and 11 submit through the affair info view instead of starting a task here.
			activity.getAffairInfoView().submitNotAgree();
			break;
		case 11:
			activity.getAffairInfoView().submitDiffAgree();
			break;
		case 12:
			// Long.parseLong throws NumberFormatException if templateId is null or not numeric.
			// The trailing 1 is passed through unchanged.
			new CreateAffairTask(activity, Long.parseLong(activity.affair.templateId), activity.affair.affairId, 1).execute();
			break;
		case 13:
			new ForewarnTask(activity, activity.affair.affairId).execute();
			break;
		case 14:
			// Ids 14 and 15 pass the same affairId, affairType and taskInstanceId and differ only
			// in the task class.
			new AffairDealTask2(activity, activity.affair.affairId, activity.affairType, activity.affair.taskInstanceId).execute();
			break;
		case 15:
			new AffairDealTask(activity, activity.affair.affairId, activity.affairType, activity.affair.taskInstanceId).execute();
			break;
		case 16:
			// Export needs only the activity, not any affair id.
			DateUtil.exportAffair(activity);
			break;
		}
	}
}
