/*
 * Handles the entrust submit button: with no row selected it opens dialog 2, otherwise it starts
 * SubmitEntrustTask.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

    final AffairEntrustPeopleActivity activity;

    SubmitClickListener(AffairEntrustPeopleActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Row positions start at 0, so -1 matches no row and means nothing is selected.
        if (this.activity.selectedPosition == -1) {
            this.activity.showDialog(2);
        } else {
            new SubmitEntrustTask(this.activity).execute(new Long[0]);
        }
    }
}
