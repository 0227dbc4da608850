/*
 * Fetches the user's profile on a background thread and turns its forms into the entrust list's
 * groups and their child item lists. Dialog 4 is shown before the work starts and removed when it
 * ends. On success the new lists replace the adapter's data and the activity relayouts the list;
 * on failure isFresh is cleared and a toast is shown.
 */
package com.c35.mtd.oa.activity;

import android.os.AsyncTask;
import android.view.View;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.entity.FormData;
import com.c35.mtd.oa.entity.UserProfile;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从后台获取当前所有委托流转的状态数据的异步任务
 */
final class LoadEntrustStateTask extends AsyncTask<Object, Integer, Boolean> {

    final AffairEntrustListActivity activity;

    /**
     * Filled on the worker thread and applied to the adapter in onPostExecute on the UI thread.
     */
    private List loadedForms;
    private List loadedItems;

    LoadEntrustStateTask(AffairEntrustListActivity activity) {
        this.activity = activity;
    }

    /**
     * An invalid or null profile makes the task report failure without touching the stored lists.
     */
    protected final Boolean doInBackground(Object[] params) {
        UserProfile profile = ServerApi.getInstance(this.activity).getUserProfile(OAApp.getUserName(this.activity));

        if ((profile != null) && (profile.isValid())) {
            List forms = profile.forms;
            List itemList = new ArrayList();

            // Builds the child lists in the same order as forms, so children.get(i) belongs to
            // groups.get(i).
            for (int i = 0; i < forms.size(); i++) {
                itemList.add(((FormData) forms.get(i)).getItems());
            }

            this.loadedForms = forms;
            this.loadedItems = itemList;

            // This is true here, since the branch already checked isValid.
            return profile.isValid();

        }

        return false;
    }

    protected final void onPostExecute(Boolean success) {
        // Closes dialog 4, which onPreExecute opened.
        activity.removeDialog(4);
        if (success) {
            this.activity.adapter.groups = this.loadedForms;
            this.activity.adapter.children = this.loadedItems;
            AffairEntrustListActivity.updateListLayout(this.activity);
        } else {
            // Clearing isFresh records that this refresh did not complete.
            this.activity.isFresh = false;
            ToastUtil.showToast(R.string.get_entrust_state_failed);
        }

        // The refresh icon returns and the progress hides whether or not loading succeeded.
        this.activity.refreshButton.setIconVisibility(View.VISIBLE);
        this.activity.refreshButton.setProgressVisibility(View.GONE);
    }

    protected final void onPreExecute() {
        this.activity.showDialog(4);
    }
}
