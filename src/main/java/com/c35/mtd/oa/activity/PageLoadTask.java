/*
 * Replaces the affair shown on the detail screen. onPreExecute shows dialog 1, and doInBackground
 * fetches activity.affairId and stores a valid result in activity.affair. onPostExecute then
 * displays the affair, marks it read and moves affairIndex, or on failure shows a toast and
 * finishes with RESULT_CANCELED. affairId is read from the activity, so the caller must set it
 * before execute.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.animation.AnimationSet;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.util.ToastUtil;

/**
 * Loads the affair for affairId and steps affairIndex in the direction given by params[0].
 */
final class PageLoadTask extends AsyncTask {
	final AffairDetailActivity activity;
	/**
	 * Set from params[0] in the background and read in onPostExecute: TRUE steps affairIndex back,
	 * FALSE steps it forward.
	 */
	boolean isPrevious = true;
	
	PageLoadTask(AffairDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		isPrevious = (Boolean) params[0];
		AffairEntity entity = null;
		// An affairId of -1 skips fetching entirely and returns FALSE.
		if (activity.affairId != -1) {
			ServerApi api = ServerApi.getInstance(activity);
			int triedTimes = 0;
			// Up to 3 attempts, stopping at the first valid entity. An affairType other than 0 or
			// 1 fetches nothing and fails.
			while (triedTimes++ < 3) {
				if (activity.affairType == 0) {
					entity = api.getAffairData(activity.affairId,
							activity.affairType);
				} else if (activity.affairType == 1) {
					entity = api.getAffairFromServer(activity.affairId,
							activity.affairType);
				}
				if (entity != null && entity.isValid()) {
					break;
				}
			}

			// Checked again because the loop can also end after its third try with a null or
			// invalid entity.
			if (entity != null && entity.isValid()) {
				activity.affair = entity;
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	@Override
	protected final void onPreExecute() {
		if (!activity.isFinishing()) {
			activity.showDialog(1);			
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		if ((Boolean) result) {
			// pendingId follows affairId only after a successful load.
			activity.pendingId = activity.affairId;
			AffairDatabaseHelper.markPendingRead(activity.pendingId);
			activity.affairInfoWidget.showAffair(activity.affair, OAApp
					.getUserName(activity), activity.affairType);

			if (isPrevious) {
				// 上一件
				activity.affairIndex--;
			} else {
				// 下一件
				activity.affairIndex++;
			}
		} else {
			// 获取失败
			ToastUtil.showToast(R.string.transact_dyname_dlg_fetch_fail);
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
		// The lines from here run on success and on failure alike, including after finish() on
		// failure.
		activity.needsInit = true;
		activity.hideUnusedNavButtons();
		AnimationSet set = new AnimationSet(true);
		activity.initTitleBar();
		// Dialog 1 is removed only when progressDialog exists and is still showing.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.removeDialog(1);
		}
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}
}
