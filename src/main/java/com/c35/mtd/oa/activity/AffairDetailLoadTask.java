/*
 * Loads one affair's detail in the background, then either shows it or closes the screen.
 * doInBackground picks the server call by affairType, retries, fills in the creator's name and
 * department, and formats the fields. It returns whether a valid affair arrived. On success,
 * onPostExecute displays the affair, marks it read and decides whether an existing draft needs
 * dialog 26. On failure it reports the reason, cleans up local records, cancels the activity and
 * clears the ServerApi cache. Loading dialog 1, shown in onPreExecute, is removed at the end.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.Affair;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.StorageUtil;
import com.c35.mtd.oa.util.ToastUtil;

import java.io.File;

final class AffairDetailLoadTask extends AsyncTask {
	final AffairDetailActivity activity;

	AffairDetailLoadTask(AffairDetailActivity activity) {
		this.activity = activity;
	}

	AffairEntity affair = null;
	Affair affairWrapper = null;

	@Override
	protected final Object doInBackground(Object[] params) {
		// An affairId of -1 skips every fetch and reports failure.
		if (activity.affairId != -1) {
			ServerApi srvApi = ServerApi.getInstance(activity);
			int count = 0;
			int retries = 3;
			// count++ < 3 runs the body at count 0, 1 and 2, so there are at most three fetches;
			// an affairType other than 0, 1 or 3 leaves affair null each time.
			while (count++ < retries) {
				if (activity.affairType == 0) {
					affair = srvApi.getAffairData(activity.affairId,
							activity.affairType);
				} else if (activity.affairType == 1) {
					affair = srvApi.getAffairFromServer(activity.affairId,
							activity.affairType);
				} else if (activity.affairType == 3) {
					affair = srvApi.getTempAffair(activity.affairId,
							activity.affairType);
				}
				// A visible ShowMessageActivity ends the retries even when the fetch has not
				// produced a valid affair.
				if (ShowMessageActivity.isVisible)
					break;
				if (affair != null && affair.isValid())
					break;
			}

			if (affair != null && affair.isValid()) {
				activity.affair = affair;

				// The creator name is cached per activity but the department is static, so both
				// must be set to skip the extra getAffairDetail call; a valid fetched pair fills
				// both caches.
				if (activity.cachedCreatorName != null && AffairDetailActivity.cachedCreatorDept != null) {
					activity.affair.creatorName = activity.cachedCreatorName;
					activity.affair.creatorDept = AffairDetailActivity.cachedCreatorDept;
				} else {
					affairWrapper = srvApi.getAffairDetail(
							activity.affairId, "p", OAApp.getUserName(activity));
					if (affairWrapper != null && affairWrapper.isValid()) {
						activity.affair.creatorName = affairWrapper.task.extra;
						activity.affair.creatorDept = affairWrapper.task.deptName;
						activity.cachedCreatorName = affairWrapper.task.extra;
						AffairDetailActivity.cachedCreatorDept = affairWrapper.task.deptName;
					}
				}

				// formatAffairFields runs here on the background thread.
				activity.formatAffairFields();
				return new Boolean(true);
			}
		}
		return new Boolean(false);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (((Boolean) result).booleanValue() == true) {
			activity.pendingId = activity.affairId;
			activity.affairInfoWidget.showAffair(activity.affair,
					OAApp.getUserName(activity), activity.affairType);
			AffairDatabaseHelper.markPendingRead(activity.pendingId);
			activity.initTitleBar();

			// The draft is stored on the SD card when mounted, otherwise in internal files. For
			// example, user "abc" and flowId 7 give ".../abc/affairDraft/7.txt".
			String draftPath = "";
			// 判断sdcard是否存在
			if (StorageUtil.isSdCardMounted()) {
				draftPath = DateUtil.rootPath
						+ OAApp.getUserName(activity)
						+ "/affairDraft" + "/" + activity.flowId
						+ ".txt";
			} else {
				draftPath = "/data/data/com.c35.mtd.oa/files/"
						+ OAApp.getUserName(activity)
						+ "/affairDraft" + "/" + activity.flowId
						+ ".txt";
			}

			// For type 3 with reLaunch 0, an existing draft brings up dialog 26 before the draft may be
			// saved over.
			if (activity.affairType == 3
					&& activity.reLaunch == 0) {
				File draft = new File(draftPath);
				if (draft.exists()) {
					activity.showDialog(26);
				} else {
					activity.draftReady = true;
				}
			} else {
				activity.draftReady = true;
			}
		} else {
			DateUtil.deleteFile(OAApp.getUserName(activity) + "/"
					+ activity.affairId + ".txt");

			// A null affair gets no toast. Code 60302 shows affair_not_exist and, for type 0,
			// removes the pending record and draft; for type 1 it removes the own-affair record.
			if (affair != null) {
				if (affair != null
						&& affair.code == 60302) {
					ToastUtil.showToast(R.string.affair_not_exist);
					if (activity.affairType == 0) {
						AffairDatabaseHelper
								.removePendingAffair(activity.affairId);
						activity.deleteDraft();
						activity.getAffairInfoView().sendFreshBroadcast();

					} else if (activity.affairType == 1) {
						AffairDatabaseHelper.deleteMyAffair(activity.affairId);
					}

				} else {
					ToastUtil.showToast(R.string.transact_dyname_dlg_fetch_fail);
				}
			}

			activity.setResult(Activity.RESULT_CANCELED);
			ServerApi.clearCache();
			activity.finish();
		}

		// 执行完毕，取消loaddialog
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			// Reached after both outcomes, so the loading dialog is removed even while the
			// activity is finishing.
			activity.removeDialog(1);
		}
	}

	@Override
	protected final void onPreExecute() {
		if (!activity.isFinishing()) {
			activity.showDialog(1);
		}
	}
}
