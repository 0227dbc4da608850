/*
 * Copies the GPS fix in AffairDetailActivity.gpsLocation into view.latitude and view.longitude.
 * When the network is up and the pair passes the range check, it starts a MapImageLoadTask with
 * byte 0. Values outside the range start nothing and show no message.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.ToastUtil;

final class LocationFetchClickListener implements View.OnClickListener {
    final AffairInfoView view;

    LocationFetchClickListener(AffairInfoView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // gpsLocation must look like "lat,lon"; without a comma latlon[1] throws, and non-numeric
        // text makes parseDouble throw.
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
