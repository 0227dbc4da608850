/*
 * On tap, splits AffairDetailActivity.gpsLocation and stores the two numbers on the view. It
 * starts a MapImageLoadTask with byte 0 only when the network is available and the range test
 * passes. No network gives the get_loc_failed toast, while an out-of-range pair is silently
 * ignored.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.ToastUtil;

final class LocationRetryClickListener implements View.OnClickListener {
    final AffairInfoView view;

    LocationRetryClickListener(AffairInfoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Requires a comma-separated pair; one missing part or non-numeric text throws before any
        // check runs.
        String[] latlon = AffairDetailActivity.gpsLocation.split(",");
        view.latitude = Double.parseDouble(latlon[0]);
        view.longitude = Double.parseDouble(latlon[1]);
        if (NetworkStateChecker.checkNetwork(view.context, false)) {
            if (view.longitude < 54 && view.longitude > 3 && view.latitude > 72 && view.latitude < 136) {
                new MapImageLoadTask(view, (byte) 0).execute();
            }
        } else {
            ToastUtil.showToast(R.string.get_loc_failed);
        }
    }
}
