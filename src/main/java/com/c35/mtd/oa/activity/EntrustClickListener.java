/*
 * Handles the new-entrust screen's buttons by view id. Cancel finishes the activity, clear empties
 * the search box, and next step gathers process ids and opens AffairEntrustPeopleActivity for a
 * result, or shows a toast when none are selected.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ToastUtil;

final class EntrustClickListener implements View.OnClickListener {
    final AffairNewEntrustActivity activity;

    EntrustClickListener(AffairNewEntrustActivity activity) {
        this.activity = activity;

    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:

                // Finishes with RESULT_OK even though this is cancel.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case R.id.button_clear:

                // Emptying the text also triggers EntrustSearchWatcher, which resets the count and
                // rebinds all items.
                activity.searchEdit.setText(null);
                break;
            case R.id.nextstep:

                // Called before processIds is tested and put into the intent.
                activity.getString10Process();
                if (!"".equals(activity.processIds)) {

                    Intent intent = new Intent(activity, com.c35.mtd.oa.activity.AffairEntrustPeopleActivity.class);
                    intent.putExtra("processIds", activity.processIds);
                    // Request code 10 identifies this result when it comes back to the activity.
                    activity.startActivityForResult(intent, 10);
                } else {

                    ToastUtil.showToast(R.string.no_select_flow);
                }
                break;
        }
    }
}
