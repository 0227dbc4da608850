package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.view.View;

final class LocationCancelListener implements View.OnClickListener {
    final LocationListActivity activity;

    LocationCancelListener(LocationListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Returns RESULT_OK with no data Intent, so the caller must handle a null Intent.
        activity.setResult(Activity.RESULT_OK, null);
        activity.finish();
    }
}
