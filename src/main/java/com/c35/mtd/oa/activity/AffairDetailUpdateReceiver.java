/*
 * Reacts to two broadcasts for the affair detail screen: an update whose ID_OPERATE extra lists id
 * and operation pairs, and an end-of-load signal that dismisses the progress dialog.
 */
package com.c35.mtd.oa.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收事务更新广播，刷新当前事务的对应状态.
 */
final class AffairDetailUpdateReceiver extends BroadcastReceiver {
	final AffairDetailActivity activity;

	AffairDetailUpdateReceiver(AffairDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String idOperate;
		String[] idOperates;
		String[] fields;
		String affairID;
		String operate;
		if (intent != null) {
			if ("com.c35.mtd.oa.updateMessage".equals(intent.getAction())) {
				idOperate = intent.getStringExtra("ID_OPERATE");
				if (idOperate != null && !"".equals(idOperate)) {
					// "12_a,15_b" splits into pairs (12, a) and (15, b). Only a pair whose id
					// equals the shown affair's id calls queryContactsByEmail. Each entry needs an
					// underscore, or fields[1] throws.
					idOperates = idOperate.split(",");
					for (int i = 0; i < idOperates.length; i++) {
						fields = idOperates[i].split("_");
						affairID = fields[0];
						operate = fields[1];

						if (activity.affair != null
								&& affairID.equals(String
										.valueOf(activity.affair.affairId)))
							activity.queryContactsByEmail(operate);
					}
				}
			} else if ("affairinfoview.endload".equals(intent.getAction())) {
				if (activity.progressDialog != null) {
					if (activity.progressDialog.isShowing())
						activity.progressDialog.dismiss();
				}
			}
		}
	}
}
