package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.oa.entity.MenuEntry;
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
	 * arg2 is the tapped position in menuItems. Entry types with no case below do nothing.
	 */
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		// The popup is hidden before any action runs.
		activity.popup.hide();
		MenuEntry entry = (MenuEntry) activity.menuItems.get(arg2);
		switch (entry.type) {
		case 1:
			activity.onAgree();
			break;
		case 2:
			activity.onTransfer();
			break;
		case 3:
			activity.onAddRemark();
			break;
		case 4:
			activity.onReject();
			break;
		case 5:
			activity.onReturn();
			break;
		case 6:
			// Confirmation is requested before onDelete is called.
			activity.confirmAction();
			activity.onDelete();
			break;
		case 10:
			activity.getOpinionPanel().show();
			break;
		case 11:
			activity.getOpinionPanel().hide();
			break;
		case 12:
			// processId must parse as a long, or Long.parseLong throws NumberFormatException. The
			// final 1 is passed through to CreateAffairTask.
			new CreateAffairTask(activity, Long.parseLong(activity.affair.processId), activity.affair.affairId, 1).execute();
			break;
		case 13:
			new ForewarnTask(activity, activity.affair.affairId).execute();
			break;
		case 14:
			// Types 14 and 15 pass the same arguments to two different deal tasks.
			new AffairDealTask2(activity, activity.affair.affairId, activity.displayMode, activity.affair.flowType).execute();
			break;
		case 15:
			new AffairDealTask(activity, activity.affair.affairId, activity.displayMode, activity.affair.flowType).execute();
			break;
		case 16:
			DateUtil.showDatePicker(activity);
			break;
		}
	}
}
