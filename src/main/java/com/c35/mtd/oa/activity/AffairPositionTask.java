package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

final class AffairPositionTask extends AsyncTask {
	final AffairDetailActivity activity;

	AffairPositionTask(AffairDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Finds affairId in affairIds; n always equals i. For example, ids {5,8,9} with id 8 give
		// index 1. When the id is not found, affairIndex is unchanged but the result is still
		// true. loadAffairDetail runs regardless.
		if (activity.affairIds != null && activity.affairIds.length > 0) {
			for (int i = 0, n = 0; i < activity.affairIds.length; i++) {
				if (activity.affairIds[i] == activity.affairId) {
					activity.affairIndex = n;
					return new Boolean(true);
				}
				n++;
			}
			return new Boolean(true);
		}

		return new Boolean(false);
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.loadAffairDetail();
	}

	@Override
	protected final void onPreExecute() {
	}
}
