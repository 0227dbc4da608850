package com.c35.mtd.oa.activity;

import android.view.View;

final class LocationCancelListener implements View.OnClickListener {
    final LocationListActivity activity;

    LocationCancelListener(LocationListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Returns RESULT_OK (-1) with no data Intent, so the caller must handle a null Intent.
        activity.setResult(-1, null);
        activity.finish();
    }
}
