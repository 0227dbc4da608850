/*
 * Reads a comma-separated coordinate pair from a location item into the affair view's latitude and
 * longitude. If a network is available, it starts MapImageLoadTask when both values fall inside
 * fixed bounds. Without a network, a toast reports the failure.
 */
package com.c35.mtd.oa.widget;

import android.view.View;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.LocationEntity;
import com.c35.mtd.oa.util.NetworkStateChecker;
import com.c35.mtd.oa.util.ToastUtil;

final class LocateClickListener implements View.OnClickListener {
    final AffairInfoView affairView;
    private final LocationEntity locationItem;

    LocateClickListener(AffairInfoView affairInfoView, LocationEntity locationEntity) {
        this.affairView = affairInfoView;
        this.locationItem = locationEntity;
    }

    public final void onClick(View v) {
        String mapData = this.locationItem.coordinates;
        // The first part becomes latitude and the second longitude. A value without a comma, or
        // with non-numeric parts, throws.
        String[] latArray = mapData.split(",");
        this.affairView.latitude = Double.parseDouble(latArray[0]);
        this.affairView.longitude = Double.parseDouble(latArray[1]);
        if (NetworkStateChecker.checkNetwork(this.affairView.context, false)) {
            // Only load the map for coordinates inside the supported region
            if (this.affairView.longitude < 54.0d && this.affairView.longitude > 3.0d && this.affairView.latitude > 72.0d && this.affairView.latitude < 136.0d) {
                new MapImageLoadTask(this.affairView, (byte) 0).execute(new Void[0]);
                return;
            }
            return;
        }
        ToastUtil.showToast((int) R.string.get_loc_failed);
    }
}
