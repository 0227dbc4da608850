package com.c35.mtd.oa.service;

import android.app.IntentService;
import android.content.Intent;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairDetails;

/**
 * Fetches one affair the current user has just handled and stores it with the handled ("my")
 * affairs, then asks the history list to refresh.
 */
public class GetMyAffairService extends IntentService {

	public GetMyAffairService() {
		super("GetMyAffairService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		long affairId = intent.getLongExtra("affairId", 0);
		String userId = OAApp.getUserName(this);
		AffairDetails result = ServerApi.getInstance(this).getAffairDetail(affairId, "m", userId);
		if (result != null && result.isValid()) {
			AffairDatabaseHelper.initialize(this);
			AffairDatabaseHelper.updateAffairNode(result, 1, userId);
			sendBroadcast(new Intent("ACTION_FRESH_M"));
		}
	}
}
