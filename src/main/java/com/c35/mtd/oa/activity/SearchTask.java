/*
 * Loads search categories off the UI thread. onPreExecute empties the activity's category list,
 * and doInBackground runs loadCategories on a worker thread. onPostExecute then fills the category
 * spinner on success, or shows a connection-failure toast otherwise.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

final class SearchTask extends AsyncTask {

    SearchTask(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
	protected final Object doInBackground(Object... params) {
        return Boolean.valueOf(activity.loadCategories());
    }

    protected final void onPostExecute(Object result) {
        boolean success = ((Boolean)result).booleanValue();
        if (success)
            SearchActivity.fillCategorySpinner(activity);
        else
            ToastUtil.showToast(R.string.connect_server_fail);
    }

    protected final void onPreExecute() {
        activity.categories.clear();
    }

    final SearchActivity activity;
}
